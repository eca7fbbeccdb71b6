package com.welrivik.android.app;

import a.a.a.a.c;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.a.a.c.f;
import com.welrivik.android.R;
import com.google.android.gms.analytics.Tracker;

public class WelcomeActivity extends AppCompatActivity {


    private Tracker tracker;

    @OnClick(R.id.continueButton)
    public void onContinueClicked() {
        Intent intent = new Intent(this, WelcomeDeviceActivity.class);
        startActivity(intent);
    }

    /**
     * The call below runs before the layout is inflated and before the views are bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This setup must precede setContentView.
        c.a(this, new com.a.a.a_2.a_3().a(new f.a_2().a(false).a()).a());
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);

        WelriVikApplication application = (WelriVikApplication) getApplication();
        // The tracker is kept because onResume reports the screen each time it comes to the front.
        tracker = application.getTracker();
    }

    @Override
    protected void onResume() {
        super.onResume();
        tracker.a("Welcome");
        tracker.a(new com.google.android.gms.analytics.f.c().a());
    }
}
