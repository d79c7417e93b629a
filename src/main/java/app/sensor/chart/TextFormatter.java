/*
 * Formats signed decimals and builds a prefixed spannable text with a superscript part.
 */
package app.sensor.chart;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import app.text.ViewStrings;

public final class TextFormatter {
    public static final String formatSigned(float value, int digits) {
        DecimalFormat decimalFormat = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        decimalFormat.setMaximumFractionDigits(digits);
        decimalFormat.setMinimumFractionDigits(digits);
        // Exactly digits decimals, with a plus for zero and above: (2.5f, 1) gives "+2.5" and
        // (-0.25f, 2) gives "-0.25".
        return value >= 0.0f ? "+" + decimalFormat.format(value) : decimalFormat.format(value);
    }

    public static final SpannableStringBuilder makeEmphasized(String prefix) {
        SpannableStringBuilder spannableStringBuilder = ViewStrings.newSpannableString(prefix, "before", "s2");
        // The span is set on index 1 to 2 of the text built by newSpannableString from prefix,
        // "before" and "s2", with factor 0.5f, before the prefix is put at the front.
        spannableStringBuilder.setSpan(ViewStrings.applySuperscript(spannableStringBuilder, 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE, 0.5f), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Inserting n characters at 0 moves the span from 1..2 to n+1..n+2.
        spannableStringBuilder.insert(0, prefix);
        return spannableStringBuilder;
    }
}
