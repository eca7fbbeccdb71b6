/*
 * Shows the summary of a finished session: onCreate reads the long array lap_data that
 * MonitorActivity.onFinishClicked builds as {fastest, average, count}, shows the first two as
 * times and the third as a number. The Bluetooth icon follows the connection state as on the
 * monitor screen, and the finish button just closes the screen.
 */
package com.welrivik.android.app;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrivik.android.R;

import java.text.DecimalFormat;

public class SessionCompleteActivity extends BaseBleActivity {

    /**
     * Indexes 0 and 1 are milliseconds, index 2 is the lap count; null when the intent had no
     * lap_data.
     */
    private long[] lapData;
    @BindView(R.id.fastest_lap_textView)
    TextView mFastestLapTextView;
    @BindView(R.id.average_lap_textView)
    TextView mAverageLapTextView;
    @BindView(R.id.total_laps_textView)
    TextView mTotalLapsTextView;
    @BindView(R.id.toolBar)
    Toolbar mToolbar;

    @BindView(R.id.blueooth_connection_imageView)
    ImageView mBluetoothConnectionImageView;

    @Override
    protected void onDataReceived(String message) {

    }

    /**
     * Posted to the UI thread and skipped while the icon isn't bound.
     */
    @Override
    protected void onConnectionStateChanged(boolean connected) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBluetoothConnectionImageView != null){
                    if (connected){
                        mBluetoothConnectionImageView.setImageResource(R.drawable.ic_bluetooth_white);
                    }else {
                        mBluetoothConnectionImageView.setImageResource(R.drawable.ic_bluetooth_disabled_red);
                    }
                }
            }
        });
    }

    /**
     * Same format as on the monitor screen: 62333 ms gives 01:02:333, and the hour field appears
     * only from 3600000 ms up.
     */
    private String formatTime(long time){
        DecimalFormat decimalFormat = new DecimalFormat("00");
        DecimalFormat milliFormat = new DecimalFormat("000");
        int hours = (int) (time / (60 * 60 * 1000));
        int minutes = (int) ((time % (60 * 60 * 1000)) / (60 * 1000));
        int seconds = (int) (((time % (60 * 60 * 1000)) % (60 * 1000)) / 1000);
        int millis = (int) time % 1000;
        String display = "";
        if (hours > 0) {
            display += decimalFormat.format(hours) + ":";
        }
        display += decimalFormat.format(minutes) + ":";
        display += decimalFormat.format(seconds) + ":";
        display += milliFormat.format(millis);
        return display;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session_complete);
        ButterKnife.bind(this);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        // Without lap_data the three labels keep their layout text; the array must hold at least
        // three entries.
        if (getIntent().hasExtra("lap_data")) {
            lapData = getIntent().getLongArrayExtra("lap_data");
            mFastestLapTextView.setText(formatTime(lapData[0]));
            mAverageLapTextView.setText(formatTime(lapData[1]));
            mTotalLapsTextView.setText(String.valueOf(lapData[2]));
        }
    }

    @OnClick(R.id.finish_button)
    public void onFinishClicked() {
        finish();
    }

    /**
     * Reports the screen to analytics under SessionComplete before the base class resumes.
     */
    @Override
    public void onResume() {
        analytics.trackScreen("SessionComplete");
        super.onResume();
    }
}
