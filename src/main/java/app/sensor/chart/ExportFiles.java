/*
 * Finds or creates the file that an export is written to, inside the app's external files
 * directory.
 */
package app.sensor.chart;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import app.text.ViewStrings;

public final class ExportFiles {
    // Returns the file if it exists or could be created, otherwise null.
    public static final File ensureFile(File file) throws IOException {
        if ((!file.exists() && (!file.isDirectory() || !file.mkdirs()))) {
            if (file.isDirectory() || !file.createNewFile()) {
                return null;
            }
        }
        return file;
    }

    public static final File createExportFile(Context context, String extension) throws IOException {
        // getExternalFilesDir returns null when shared storage is not available, and the method
        // then returns null too.
        File externalFilesDir = context.getExternalFilesDir(null);
        File dir;
        String absolutePath = (externalFilesDir == null || (dir = ensureFile(externalFilesDir)) == null) ? null : dir.getPath();


        if (absolutePath != null) {
            // For extension "csv" the path is built from the directory path, "/data." and "csv",
            // so repeated exports of one type reuse one name.
            return ensureFile(new File(ViewStrings.concat3(absolutePath, "/data.", extension)));
        }
        return null;
    }
}
