/*
 * Each instance takes its own file name from a counter shared by the whole process: log0.txt,
 * log1.txt, and so on. logRow adds text to an in-memory buffer, and flush appends that buffer to
 * the file.
 */
package app.sensor;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Records one row per reading, a timestamp and then the values, joined by separator, in a private
 * app file. Rows are buffered and written when the buffer fills or on flush. The file is started
 * empty here; the owner deletes it when it is done.
 */
public final class DataLogger {
    /**
     * Static and never reset, so each logger created in the process gets the next number.
     */
    private static int count;

    public final Context context;
    public final String fileName;
    public final String[] headerData;
    public final char separator = ';';
    private final StringBuilder pending = new StringBuilder();
    /**
     * Timestamp to the millisecond, in US locale, so the digits do not change with the device
     * language.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.US);

    public DataLogger(Context context, String[] headerData) {
        this.context = context;
        this.headerData = headerData;
        this.fileName = "log" + (count++) + ".txt";
        // An empty file, so an export before the first row still has a file to read.
        try {
            // Opening without MODE_APPEND truncates any file with this name left by an earlier
            // process.
            context.openFileOutput(fileName, Context.MODE_PRIVATE).close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void logRow(ArrayList<Object> row) {
        pending.append(dateFormat.format(new Date()));
        for (Object value : row) {
            // Each value is written with its string form, and a null is written as null. Every
            // value is preceded by a separator, so a row of n values has n + 1 columns.
            pending.append(separator).append(value);
        }
        pending.append('\n');
        // Once the buffer passes 4096 characters, the rows are written out at once instead of
        // waiting for flush.
        if (pending.length() > 4096) flush();
    }

    public final void flush() {
        if (pending.length() == 0) return;
        try {
            FileOutputStream out = context.openFileOutput(fileName, Context.MODE_APPEND);
            out.write(pending.toString().getBytes("UTF-8"));
            out.close();
            // The buffer is cleared only after a successful write, so rows whose write failed are
            // tried again on the next flush.
            pending.setLength(0);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
