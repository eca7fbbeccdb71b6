/*
 * First screen: it starts crash reporting, binds the layout's continue button to open
 * WelcomeDeviceActivity, and reports a "Welcome" screen view to analytics each time it resumes.
 */
package com.welrivik.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.welrivik.android.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import io.fabric.sdk.android.Fabric;

public class WelcomeActivity extends AppCompatActivity {


    private Tracker tracker;

    @OnClick(R.id.continueButton)
    public void onContinueClicked() {
        Intent intent = new Intent(this, WelcomeDeviceActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Crash reporting is set up before the layout is inflated, with its core explicitly
        // enabled.
        Fabric.with(this, new Crashlytics.Builder().core(new CrashlyticsCore.Builder().disabled(false).build()).build());
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);

        // onResume uses tracker, so it must be assigned here; Android runs onCreate before
        // onResume.
        WelriVikApplication application = (WelriVikApplication) getApplication();
        tracker = application.getTracker();
    }

    @Override
    protected void onResume() {
        super.onResume();
        tracker.setScreenName("Welcome");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
