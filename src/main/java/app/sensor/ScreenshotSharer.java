/*
 * Ties one card view to a share icon. The constructor tints the icon and wires its click.
 * shareScreenshot renders the view into a PNG and starts the share, and when the file cannot be
 * produced it asks for storage permission instead.
 */
package app.sensor;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quanoria.android.apps.sensortoolbox.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.advert.AdvertViewer;
import app.sensor.chart.ExportFiles;
import app.sensor.chart.ShareIntentAction;
import kotlin.Unit;

/**
 * Shares a picture of one card. A click on the share icon goes through the ad viewer first; the
 * card is then drawn to data.png in the app's external files and handed to the share chooser. If
 * the file cannot be written, shareFailed is set and storage permission is asked for with request
 * 85, whose result retries the share.
 */
public final class ScreenshotSharer {
    public final View view;
    public final int shareTextResId;
    /**
     * Set only in the failure branch below.
     */
    public boolean shareFailed;

    public ScreenshotSharer(View view, int shareTextResId, ImageView shareIcon, AdvertViewer advertViewer) {
        this.view = view;
        this.shareTextResId = shareTextResId;
        // SRC_IN keeps the icon's shape and paints it entirely in grayTint.
        shareIcon.setColorFilter(ContextCompat.getColor(view.getContext(), R.color.grayTint), PorterDuff.Mode.SRC_IN);
        // The first two arguments are left at their defaults. The share itself is the callback
        // passed in third position.
        shareIcon.setOnClickListener(v -> AdvertViewer.requestAd$default(advertViewer, null, null, () -> {
            // The view's context must be an Activity, or the cast throws.
            shareScreenshot((Activity) view.getContext());
            return Unit.INSTANCE;
        }, 3, null));
    }

    public final void shareScreenshot(Activity activity) {
        try {
            File file = ExportFiles.createExportFile(activity, "png");
            // A missing file becomes an IOException so that it takes the same permission path as a
            // failed write.
            if (file == null) throw new IOException("no external files directory");
            // The bitmap matches the view's current size, in full 32-bit color.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Painted white first because view.draw paints only what the view draws, and a
            // transparent background would otherwise stay transparent in the PNG.
            canvas.drawColor(Color.WHITE);
            view.draw(canvas);
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            new ShareIntentAction(file, activity, shareTextResId).invoke(true);
        } catch (IOException e) {
            shareFailed = true;
            // Request code 85 lets the activity's permission result tell this request apart from
            // others.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 85);
        }
    }
}
