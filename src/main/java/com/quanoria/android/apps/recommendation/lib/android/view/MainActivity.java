/*
 * Shows a list of recommended apps passed in through the launching intent and opens the chosen
 * one. onCreate reads the required appsInfo parcelable list, wires the close button and fills a
 * vertical RecyclerView whose adapter calls AppSelectedCallback on selection. The callback builds
 * a view intent from the app's URL or a market link, starts it and logs the share; any failure is
 * logged, recorded and shown as a toast. onResume logs the screen, while onStart and onStop hide
 * and show the system bars through the main container's insets controller.
 */
package com.quanoria.android.apps.recommendation.lib.android.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.Tracker;
import app.recommendation.model.AppInfo;
import app.recommendation.ui.AppsAdapter;
import app.recommendation.ui.MainActivityClickListener;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

import java.util.ArrayList;

public final class MainActivity extends AppCompatActivity {
    public static final int NO_FLAGS;

    static {
        NO_FLAGS = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from an opened app logs the screen again.
        Tracker.Companion.tracker.logScreen("RecommendationView");
    }

    @Override
    public void onStart() {
        super.onStart();
        WindowInsetsControllerCompat windowInsetsController = WindowCompat.getInsetsController(this.getWindow(), this.findViewById(com.quanoria.android.apps.sensortoolbox.R.id.mainContainer));
        if (windowInsetsController != null) {
            // onStart hides the status bars (type 1) and onStop shows them again, so each start is
            // undone by the matching stop.
            windowInsetsController.hide(1);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        WindowInsetsControllerCompat windowInsetsController = WindowCompat.getInsetsController(this.getWindow(), this.findViewById(com.quanoria.android.apps.sensortoolbox.R.id.mainContainer));
        if (windowInsetsController != null) {
            windowInsetsController.show(1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.quanoria.android.apps.sensortoolbox.R.layout.recommendation_main_activity);

        // A missing extra throws before any view is wired, so the activity cannot finish creating
        // without the list.
        ArrayList appsList = getIntent().getParcelableArrayListExtra("appsInfo");
        if (appsList == null) {
            throw new IllegalArgumentException("Required value was null.".toString());
        }

        findViewById(com.quanoria.android.apps.sensortoolbox.R.id.closeButton).setOnClickListener(new MainActivityClickListener(this));

        {
            RecyclerView recyclerView = findViewById(com.quanoria.android.apps.sensortoolbox.R.id.recyclerView);
            // A fixed size lets the list skip re-measuring itself when its item contents change.
            recyclerView.setHasFixedSize(true);
            recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(new AppsAdapter(appsList, new AppSelectedCallback(this)));
        }
    }

    /**
     * Function reference bound to this activity, handed to the adapter as the item-selected
     * callback.
     */
    private final class AppSelectedCallback extends FunctionReferenceImpl implements Function1 {
        private AppSelectedCallback(MainActivity receiver) {
            // Only reference metadata: arity 1, the receiver, and the target name and signature;
            // invoke below does the actual work.
            super(1, receiver, MainActivity.class, "onAppSelected", "onAppSelected(Lcom/quanoria/android/apps/recommendation/lib/android/more/AppInfo;)V", 0);
        }

        @Override
        public Object invoke(Object o) {
            AppInfo appInfo = (AppInfo) o;
            Intrinsics.checkNotNullParameter(appInfo, "p0");
            Activity activity = (MainActivity) this.receiver;
            Object obj;
            // Every step, including startActivity, sits inside the try, so any throwable becomes a
            // Result failure instead of propagating.
            try {
                String url = appInfo.firebaseUrl;
                if (url == null) {
                    url = Intrinsics.stringPlus("market://details?id=", appInfo.domain);
                }
                if (url == null) {
                    throw new IllegalArgumentException("Required value was null.".toString());
                }
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri uri = Uri.parse(url);
                Intrinsics.checkNotNullExpressionValue(uri, "Uri.parse(this)");
                intent.setData(uri);
                activity.startActivity(intent);
                // Only the last 30 characters of the URL are reported
                String shortUrl = url.substring(Math.max(url.length() - 30, 0));
                // For a 40-character URL the substring starts at index 10; URLs of 30 characters
                // or fewer are logged whole.
                Tracker.Companion.tracker.logShare(shortUrl);
                obj = Unit.INSTANCE;
            } catch (Throwable throwable) {
                obj = ResultKt.createFailure(throwable);
            }
            // Unit marks success; only a Result.Failure carries an exception to report.
            Throwable error = obj instanceof Result.Failure ? ((Result.Failure) obj).exception : null;
            if (error != null) {
                Intrinsics.checkNotNullParameter(error, "e");
                Log.d("halo_recommendation", error.toString(), error);
                Tracker.Companion.tracker.recordException(error);
                // The same toast is shown whatever the throwable was, telling the user no
                // application could open the link.
                Toast.makeText(activity, activity.getString(com.quanoria.android.apps.sensortoolbox.R.string.noApplicationToOpenWith), Toast.LENGTH_SHORT).show();
            }
            // Unit is returned in every case, so the adapter never sees a failure.
            return Unit.INSTANCE;
        }

    }
}
