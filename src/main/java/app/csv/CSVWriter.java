/*
 * Turns string arrays into CSV text on a Writer, one row per writeNext call. Each row is built in
 * a StringBuilder supplied by the caller. close flushes the writer and then closes it.
 */
package app.csv;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes rows as CSV lines ending in "\n". A field is put in double quotes when all are quoted or
 * when it holds a quote, the separator or a line break; a quote inside it is doubled. A null
 * field is left empty.
 */
public class CSVWriter {
    private final Writer writer;
    private final char separator;

    public CSVWriter(Writer writer, char separator) {
        this.writer = writer;
        this.separator = separator;
    }

    // The row is built in appendable and what this call added is then written out.
    public void writeNext(String[] nextLine, boolean applyQuotesToAll, StringBuilder appendable) throws IOException {
        // Only text from start onward is written. Earlier content of appendable is kept but not
        // written again, and the new row stays in the builder after the call.
        int start = appendable.length();
        for (int i = 0; i < nextLine.length; i++) {
            // The separator goes before every field after the first, including after a null one,
            // so a null still keeps its column: {"a", null, "b"} with ',' gives a,,b.
            if (i > 0) appendable.append(separator);
            String field = nextLine[i];
            if (field == null) continue;
            boolean quote = applyQuotesToAll || field.indexOf('"') >= 0 || field.indexOf(separator) >= 0
                    || field.indexOf('\n') >= 0 || field.indexOf('\r') >= 0;
            if (quote) appendable.append('"');
            // Quotes are doubled even in an unquoted field, though such a field is always quoted.
            // For example, say "hi" becomes "say ""hi""".
            appendable.append(field.replace("\"", "\"\""));
            if (quote) appendable.append('"');
        }
        appendable.append('\n');
        writer.write(appendable.substring(start));
    }

    public void close() throws IOException {
        writer.flush();
        writer.close();
    }
}
