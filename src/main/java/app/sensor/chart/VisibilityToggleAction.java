/*
 * Shows or hides one view on each call and sets the clickable icon's tint to black when shown and
 * gray when hidden; the state is read from the view itself, so consecutive calls alternate and no
 * field ever changes.
 */
package app.sensor.chart;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.quanoria.android.apps.sensortoolbox.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class VisibilityToggleAction extends Lambda<Unit> implements Function0<Unit> {
    public final ImageView clickable;
    public final Context context;
    public final View switchable;

    public VisibilityToggleAction(View switchable, ImageView clickable, Context context) {
        super(0);
        this.switchable = switchable;
        this.clickable = clickable;
        this.context = context;
    }

    @Override
    public Unit invoke() {
        // Any state other than VISIBLE, including INVISIBLE, counts as hidden and gets shown.
        if (this.switchable.getVisibility() == View.VISIBLE) {
            // The SRC_IN filter recolors the icon's opaque pixels with the gray tint.
            this.clickable.setColorFilter(ContextCompat.getColor(this.context, R.color.grayTint), PorterDuff.Mode.SRC_IN);

            // GONE also releases the view's layout space, unlike INVISIBLE.
            this.switchable.setVisibility(View.GONE);
            return Unit.INSTANCE;
        }
        this.clickable.setColorFilter(ContextCompat.getColor(this.context, R.color.blackTint), PorterDuff.Mode.SRC_IN);

        this.switchable.setVisibility(View.VISIBLE);
        return Unit.INSTANCE;
    }
}
