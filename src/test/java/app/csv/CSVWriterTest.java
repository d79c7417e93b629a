package app.csv;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.StringWriter;

public class CSVWriterTest {
    @Test
    public void quotesFieldsThatNeedItDoublesQuotesAndUsesTheSeparator() throws Exception {
        StringWriter out = new StringWriter();
        CSVWriter writer = new CSVWriter(out, ';');
        StringBuilder row = new StringBuilder("earlier row\n");
        writer.writeNext(new String[]{"plain", "a;b", "say \"hi\"", "two\nlines", null, "1,5"}, false, row);
        writer.writeNext(new String[]{"x", ""}, true, new StringBuilder());
        writer.close();
        assertEquals("plain;\"a;b\";\"say \"\"hi\"\"\";\"two\nlines\";;1,5\n\"x\";\"\"\n", out.toString());
    }
}
