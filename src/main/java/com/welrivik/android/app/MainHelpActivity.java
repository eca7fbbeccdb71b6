package com.welrivik.android.app;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.TextView;

import com.welrivik.android.R;

public class MainHelpActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainhelp);

        //Display the app version number
        TextView versionText = findViewById(R.id.versionTextView);
        // The version shown is fixed text and is not read from the package, so it must be updated
        // manually with each release.
        versionText.setText("v0.95");

        WebView webView = findViewById(R.id.infoWebView);
        // A transparent background lets the layout behind show through the page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.loadUrl("file:///android_asset/app_help.html");

    }
}
