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

/**
 * Static helpers that fold a few builder, view and resource steps into one call. The builder
 * helpers append in argument order to the caller's builder.
 */
public class ViewStrings {
    /**
     * Only the superscript span is set here. The returned size span is not attached, so the caller
     * must set it.
     */
    public static RelativeSizeSpan applySuperscript(SpannableStringBuilder spannableStringBuilder, int i2, int i3, int i4, float f2) {
        spannableStringBuilder.setSpan(new SuperscriptSpan(), i2, i3, i4);
        return new RelativeSizeSpan(f2);
    }

    /**
     * Checks the given view first, then looks up the id and returns the found view, not the one
     * passed in.
     */
    public static View findViewChecked(View view, String message, Activity activity, int i2, String message2) {
        Intrinsics.checkNotNullExpressionValue(view, message);
        View viewById = activity.findViewById(i2);
        Intrinsics.checkNotNullExpressionValue(viewById, message2);
        return viewById;
    }

    /**
     * Text is set before the lookup. The view returned is the one found by id, not textView.
     */
    public static View setTextAndFind(TextView textView, String text, Activity activity, int i2, String message) {
        textView.setText(text);
        View viewById = activity.findViewById(i2);
        Intrinsics.checkNotNullExpressionValue(viewById, message);
        return viewById;
    }

    /**
     * Appends to the caller's builder, so the result includes what it already held. Example:
     * builder "a" plus "b", "c" gives "abc".
     */
    public static String append2(StringBuilder sb, String s, String s2) {
        sb.append(s);
        sb.append(s2);
        return sb.toString();
    }

    public static void appendAll(StringBuilder sb, String value1, String value2, String value3, String endVal) {
        sb.append(value1);
        sb.append(value2);
        sb.append(value3);
        sb.append(endVal);
    }

    /**
     * The holder gets the builder's whole content, not just the two new parts.
     */
    public static void appendAndReport(StringBuilder sb, String summary, String details, TextViewHolder holder, int i2) {
        sb.append(summary);
        sb.append(details);
        holder.updateText(i2, sb.toString());
    }

    public static String append3(StringBuilder sb, String start, String item, String end) {
        sb.append(start);
        sb.append(item);
        sb.append(end);
        return sb.toString();
    }

    /**
     * The string is taken before the checks, so it holds only the appends up to summary.
     */
    public static String appendAndCheck(StringBuilder sb, String summary, View view, String messageA, String messageB) {
        sb.append(summary);
        String sb2 = sb.toString();
        Intrinsics.checkNotNullParameter(view, messageA);
        Intrinsics.checkNotNullParameter(sb2, messageB);
        return sb2;
    }

    public static StringBuilder newStringBuilder(String summary) {
        return new StringBuilder().append(summary);
    }

    /**
     * Only messageB becomes the builder's text. summary goes only to the check.
     */
    public static SpannableStringBuilder newSpannableString(String summary, String messageA, String messageB) {
        Intrinsics.checkNotNullParameter(summary, messageA);
        return new SpannableStringBuilder(messageB);
    }

    public static StringBuilder newStringBuilderFrom(View view, String message, String messageB) {
        Intrinsics.checkNotNullExpressionValue(view, message);
        return new StringBuilder().append(messageB);
    }

    /**
     * The same string is checked twice with different messages, around the check of view.
     */
    public static String getStringChecked(Activity activity, int param, String paramString, View view, String message, String messageB) {
        String string = activity.getString(param);
        Intrinsics.checkNotNullExpressionValue(string, paramString);
        Intrinsics.checkNotNullParameter(view, message);
        Intrinsics.checkNotNullParameter(string, messageB);
        return string;
    }

    /**
     * The drawable comes from latLng via ContextCompat.getDrawable. longLat is the view id looked up.
     */
    public static View setIconAndFind(Activity activity, int latLng, ImageView addMarker, int longLat, String addContact) {
        addMarker.setImageDrawable(ContextCompat.getDrawable(activity, latLng));
        View findViewById = activity.findViewById(longLat);
        Intrinsics.checkNotNullExpressionValue(findViewById, addContact);
        return findViewById;
    }

    /**
     * The chars are appended as characters, not numeric codes.
     */
    public static String appendWithChars(StringBuilder sb, String str, char deviceVerificationId, String messages, char p) {
        sb.append(str);
        sb.append(deviceVerificationId);
        sb.append(messages);
        sb.append(p);
        return sb.toString();
    }

    /**
     * The label from resource i2 comes first, then name, then the sensor's name.
     */
    public static String appendSensorName(Activity activity, int i2, StringBuilder sb, String name, Sensor sensor) {
        sb.append(activity.getString(i2));
        sb.append(name);
        sb.append((Object) sensor.getName());
        return sb.toString();
    }

    public static String appendSensorVendor(Activity activity, int i2, StringBuilder sb, String maxErrors, Sensor sensor) {
        sb.append(activity.getString(i2));
        sb.append(maxErrors);
        sb.append((Object) sensor.getVendor());
        return sb.toString();
    }

    /**
     * getVersion() is an int and is appended as decimal digits.
     */
    public static String appendSensorVersion(Activity activity, int i2, StringBuilder sb, String error, Sensor sensor) {
        sb.append(activity.getString(i2));
        sb.append(error);
        sb.append(sensor.getVersion());
        return sb.toString();
    }

    /**
     * Returns nothing, so the caller reads the builder. getPower() is a float in milliamps,
     * appended like "0.25".
     */
    public static void appendSensorPower(Activity activity, int i2, StringBuilder sb, String message, Sensor ex) {
        sb.append(activity.getString(i2));
        sb.append(message);
        sb.append(ex.getPower());
    }

    public static TextViewHolder bindText(TextView textView, String imageFile, int id) {
        textView.setText(imageFile);
        return new TextViewHolder(id);
    }

    /**
     * Subtracts b before scaling, then adds d. Example: (5 - 1) * 2 + 3 = 11.
     */
    public static float scaleOffset(float a, float b, float c, float d) {
        return (a - b) * c + d;
    }

    /**
     * Logs an error and returns a new RemoteException for the caller to throw.
     * th is not set as its cause.
     */
    public static RemoteException remoteError(String str, Throwable th) {
        Log.e("Ads", str, th);
        return new RemoteException();
    }

    /**
     * Example: ("get", 7) gives "get7".
     */
    public static String concatInt(String method, int num) {
        return method + num;
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    /**
     * qVar is converted with toString(), and a null becomes "null".
     */
    public static String concatThree(String method, Fragment qVar, String str3) {
        return method + qVar + str3;
    }

    public static String concat3(String to, String value, String prevVersion) {
        return to + value + prevVersion;
    }

    public static String appendPositionDescription(XmlPullParser parser, StringBuilder builder, String suffix) {
        builder.append(parser.getPositionDescription());
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendRecyclerState(RecyclerView rv, StringBuilder builder) {
        builder.append(" ").append(rv).append(", adapter:").append(rv.getAdapter()).append(", layout:").append(rv.getLayoutManager()).append(", context:").append(rv.getContext());
        return builder.toString();
    }

    public static String checkedResourceString(String summary, String details, Activity activity, int resId, String error) {
        Intrinsics.checkNotNullExpressionValue(summary, details);
        String string = activity.getString(resId);
        Intrinsics.checkNotNullExpressionValue(string, error);
        return string;
    }

    /**
     * Reads property with prefLang as the default when it is absent, then compares the result with
     * portKey through Intrinsics.areEqual.
     */
    public static boolean prefEquals(SharedPreferences sp, String key, String property, String prefLang, String portKey) {
        Intrinsics.checkNotNullParameter(sp, key);
        return Intrinsics.areEqual(sp.getString(property, prefLang), portKey);
    }
}
