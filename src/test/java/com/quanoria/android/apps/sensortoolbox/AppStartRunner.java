/*
 * Starts the dashboard under the app's own application class with native graphics. It collects the
 * text of shown, non-empty text views into one block and prints it. It then draws the whole window
 * into an ARGB bitmap, saved as target/screen.png under the working directory.
 */
package com.quanoria.android.apps.sensortoolbox;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoria.android.apps.sensortoolbox.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: Robolectric plays the launcher. The application comes from the
 * manifest, MainActivity goes through create, start and resume, the main looper is idled so the
 * setup task runs and a second of updates passes; the screen's visible text is printed and its picture written to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = SensorToolboxApplication.class)
public class AppStartRunner {
    @Test
    public void start() throws Exception {
        MainActivity activity = Dashboard.start().get();
        View root = activity.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        System.out.println("---- screen text ----\n" + text + "---------------------");
        // The bitmap takes the decor view's laid-out size, and native graphics mode gives draw()
        // real pixels to render.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("user.dir"), "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png);
    }

    /**
     * Walks the view tree depth first in child order. A view that is not shown is skipped with its
     * whole subtree, and empty text views add nothing.
     */
    private static void collectText(View view, StringBuilder text) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
