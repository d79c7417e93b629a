/*
 * Static helpers that fold repeated view, text-building and null-check steps into single calls.
 * Most append their pieces, in order, to a StringBuilder passed in by the caller and return the
 * builder's full text. Others set text or an image on a view and then look up another view by id,
 * read a string resource or build a spannable. Kotlin Intrinsics checks throw when a named value
 * is null. Builders are changed in place, so their later contents include everything appended
 * here.
 */
package app.text;

import android.app.Activity;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.os.RemoteException;
import android.util.Log;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.sensor.TextViewHolder;

import kotlin.jvm.internal.Intrinsics;

import org.xmlpull.v1.XmlPullParser;

public class ViewStrings {
    /**
     * Only the superscript span is set on builder. The size span is just created, and the caller
     * must set it; proportion 0.5f gives half-size text.
     */
    public static RelativeSizeSpan applySuperscript(SpannableStringBuilder builder, int start, int end, int flags, float proportion) {
        builder.setSpan(new SuperscriptSpan(), start, end, flags);
        return new RelativeSizeSpan(proportion);
    }

    /**
     * view is only null-checked, with viewExpression as the message. The returned view is the id
     * lookup, which must also be non-null.
     */
    public static View findViewChecked(View view, String viewExpression, Activity activity, int id, String lookupExpression) {
        Intrinsics.checkNotNullExpressionValue(view, viewExpression);
        View viewById = activity.findViewById(id);
        Intrinsics.checkNotNullExpressionValue(viewById, lookupExpression);
        return viewById;
    }

    /**
     * Sets the text first, then returns the non-null view found by id.
     */
    public static View setTextAndFind(TextView textView, String text, Activity activity, int id, String lookupExpression) {
        textView.setText(text);
        View viewById = activity.findViewById(id);
        Intrinsics.checkNotNullExpressionValue(viewById, lookupExpression);
        return viewById;
    }

    /**
     * Returns the builder's whole text, not just the two pieces: a builder holding "a" with "b"
     * and "c" returns "abc".
     */
    public static String append2(StringBuilder sb, String first, String second) {
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }

    /**
     * Only appends; the caller reads the builder afterwards.
     */
    public static void appendAll(StringBuilder sb, String value1, String value2, String value3, String endVal) {
        sb.append(value1);
        sb.append(value2);
        sb.append(value3);
        sb.append(endVal);
    }

    /**
     * holder.updateText receives the builder's whole text for slot index.
     */
    public static void appendAndReport(StringBuilder sb, String summary, String details, TextViewHolder holder, int index) {
        sb.append(summary);
        sb.append(details);
        holder.updateText(index, sb.toString());
    }

    public static String append3(StringBuilder sb, String start, String item, String end) {
        sb.append(start);
        sb.append(item);
        sb.append(end);
        return sb.toString();
    }

    /**
     * The checks run after appending, so a null view throws with the builder already changed.
     */
    public static String appendAndCheck(StringBuilder sb, String summary, View view, String viewParamName, String textParamName) {
        sb.append(summary);
        String text = sb.toString();
        Intrinsics.checkNotNullParameter(view, viewParamName);
        Intrinsics.checkNotNullParameter(text, textParamName);
        return text;
    }

    public static StringBuilder newStringBuilder(String summary) {
        return new StringBuilder().append(summary);
    }

    /**
     * Only text becomes the builder's text. value goes only to the check.
     */
    public static SpannableStringBuilder newSpannableString(String value, String paramName, String text) {
        Intrinsics.checkNotNullParameter(value, paramName);
        return new SpannableStringBuilder(text);
    }

    /**
     * view is only null-checked and does not affect the new builder.
     */
    public static StringBuilder newStringBuilderFrom(View view, String viewExpression, String text) {
        Intrinsics.checkNotNullExpressionValue(view, viewExpression);
        return new StringBuilder().append(text);
    }

    /**
     * The resource string is checked twice under two messages, first as a call result and then as
     * a parameter after view.
     */
    public static String getStringChecked(Activity activity, int resId, String stringExpression, View view, String viewParamName, String stringParamName) {
        String string = activity.getString(resId);
        Intrinsics.checkNotNullExpressionValue(string, stringExpression);
        Intrinsics.checkNotNullParameter(view, viewParamName);
        Intrinsics.checkNotNullParameter(string, stringParamName);
        return string;
    }

    /**
     * The drawable comes from drawableRes via ContextCompat.getDrawable. id is the view id looked up.
     */
    public static View setIconAndFind(Activity activity, int drawableRes, ImageView imageView, int id, String lookupExpression) {
        imageView.setImageDrawable(ContextCompat.getDrawable(activity, drawableRes));
        View findViewById = activity.findViewById(id);
        Intrinsics.checkNotNullExpressionValue(findViewById, lookupExpression);
        return findViewById;
    }

    /**
     * Appending "x", ':', "y", ';' adds "x:y;" to whatever the builder already holds.
     */
    public static String appendWithChars(StringBuilder sb, String first, char firstChar, String second, char secondChar) {
        sb.append(first);
        sb.append(firstChar);
        sb.append(second);
        sb.append(secondChar);
        return sb.toString();
    }

    /**
     * The label from resource labelRes comes first, then separator, then the sensor's name.
     */
    public static String appendSensorName(Activity activity, int labelRes, StringBuilder sb, String separator, Sensor sensor) {
        sb.append(activity.getString(labelRes));
        sb.append(separator);
        sb.append(sensor.getName());
        return sb.toString();
    }

    public static String appendSensorVendor(Activity activity, int labelRes, StringBuilder sb, String separator, Sensor sensor) {
        sb.append(activity.getString(labelRes));
        sb.append(separator);
        sb.append(sensor.getVendor());
        return sb.toString();
    }

    /**
     * getVersion returns an int, which is appended in decimal.
     */
    public static String appendSensorVersion(Activity activity, int labelRes, StringBuilder sb, String separator, Sensor sensor) {
        sb.append(activity.getString(labelRes));
        sb.append(separator);
        sb.append(sensor.getVersion());
        return sb.toString();
    }

    /**
     * Appends the power value as a float and returns nothing.
     */
    public static void appendSensorPower(Activity activity, int labelRes, StringBuilder sb, String separator, Sensor sensor) {
        sb.append(activity.getString(labelRes));
        sb.append(separator);
        sb.append(sensor.getPower());
    }

    /**
     * The new holder is built from size alone and has no link to textView.
     */
    public static TextViewHolder bindText(TextView textView, String text, int size) {
        textView.setText(text);
        return new TextViewHolder(size);
    }

    /**
     * Example: a=5, b=2, c=3, d=1 gives (5-2)*3+1 = 10.
     */
    public static float scaleOffset(float a, float b, float c, float d) {
        return (a - b) * c + d;
    }

    /**
     * Logs an error and returns a new RemoteException for the caller to throw.
     * th is not set as its cause.
     */
    public static RemoteException remoteError(String message, Throwable th) {
        Log.e("Ads", message, th);
        return new RemoteException();
    }

    /**
     * Example: "item" with 3 gives "item3".
     */
    public static String concatInt(String prefix, int number) {
        return prefix + number;
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    /**
     * fragment is converted with toString(), and a null becomes "null".
     */
    public static String concatThree(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static String concat3(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * Adds the parser's current position text and then suffix, returning the builder's full text.
     */
    public static String appendPositionDescription(XmlPullParser parser, StringBuilder builder, String suffix) {
        builder.append(parser.getPositionDescription());
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Each object is appended through its string form, and a null adapter or layout manager
     * appears as "null"; the text starts with a space.
     */
    public static String appendRecyclerState(RecyclerView rv, StringBuilder builder) {
        builder.append(" ").append(rv).append(", adapter:").append(rv.getAdapter()).append(", layout:").append(rv.getLayoutManager()).append(", context:").append(rv.getContext());
        return builder.toString();
    }

    /**
     * value is only null-checked; the result is the resource string, which must also be non-null.
     */
    public static String checkedResourceString(String value, String valueExpression, Activity activity, int resId, String stringExpression) {
        Intrinsics.checkNotNullExpressionValue(value, valueExpression);
        String string = activity.getString(resId);
        Intrinsics.checkNotNullExpressionValue(string, stringExpression);
        return string;
    }

    /**
     * Reads key with defaultValue as the default when it is absent, then compares the result with
     * expected through Intrinsics.areEqual.
     */
    public static boolean prefEquals(SharedPreferences sp, String paramName, String key, String defaultValue, String expected) {
        Intrinsics.checkNotNullParameter(sp, paramName);
        return Intrinsics.areEqual(sp.getString(key, defaultValue), expected);
    }
}
