/*
 * Static getter and setter over one shared Toast field. The field is null until the first set.
 */
package app.common;

import android.widget.Toast;

/** The last toast shown, kept so the next one can cancel it instead of queueing behind it. */
public final class ToastHolder
{
    private static Toast toast;

    public static Toast getToast() {
        return toast;
    }

    public static void setToast(Toast newToast) {
        toast = newToast;
    }
}
