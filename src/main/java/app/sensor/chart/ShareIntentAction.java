/*
 * Builds a send intent for one file and starts it through the system chooser. The constructor
 * fixes the file, the Activity that supplies every string and starts the chooser, and titleRes,
 * used in both the share text and the subject. Each call builds a fresh intent, so one instance
 * can be invoked more than once.
 */
package app.sensor.chart;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.quanoria.android.apps.sensortoolbox.R;

import java.io.File;

import app.location.extensions.LocationExtensionsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Shares the file (a PNG, or a CSV export) through the system chooser with a promotional text. The boolean
 * argument is ignored.
 */
public final class ShareIntentAction extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public final Activity context;
    public final File file;
    /**
     * Must name a string resource, because it is passed to getString for both text and subject.
     */
    public final int titleRes;

    public ShareIntentAction(File file, Activity context, int titleRes) {
        super(1);
        this.file = file;
        this.context = context;
        this.titleRes = titleRes;
    }

    @Override
    public Unit invoke(Boolean obj) {
        // Unboxes the argument and delegates, returning Unit to the Kotlin caller.
        invoke(obj.booleanValue());
        return Unit.INSTANCE;
    }

    public final void invoke(boolean it) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Lets the receiving app read the stream URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The file URI is converted by toContentUri before it is attached as the stream.
        intent.putExtra(Intent.EXTRA_STREAM, LocationExtensionsKt.toContentUri(Uri.fromFile(this.file), this.context));
        // The check below is case-sensitive, so a name ending in ".CSV" keeps image/png.
        intent.setType("image/png");
        // A CSV export is no picture: its type follows the file.
        if (this.file.getName().endsWith(".csv")) intent.setType("text/csv");
        // The text joins share2, the title, share3, the app name and recDesc2 with single spaces,
        // then adds a store link on its own line.
        intent.putExtra(Intent.EXTRA_TEXT, new StringBuilder().append(this.context.getString(R.string.share2)).append(" ").append(this.context.getString(this.titleRes)).append(" ").append(this.context.getString(R.string.share3)).append(" ").append(this.context.getString(R.string.app_name)).append(" ").append(this.context.getString(R.string.recDesc2)).append("\nhttps://play.google.com/store/apps/details?id=com.example.app").toString());
        // The subject is the title followed by share1.
        intent.putExtra(Intent.EXTRA_SUBJECT, new StringBuilder().append(this.context.getString(this.titleRes)).append(" ").append(this.context.getString(R.string.share1)).toString());
        // The chooser dialog is titled with the share string and is started from the stored
        // Activity.
        Intent shareIntent = Intent.createChooser(intent, this.context.getString(R.string.share));
        this.context.startActivity(shareIntent);
    }
}
