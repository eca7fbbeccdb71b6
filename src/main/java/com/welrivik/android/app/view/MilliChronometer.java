package com.welrivik.android.app.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * Simple counting chronometer with millisecond precision.
 */
@RemoteViews.RemoteView
public class MilliChronometer extends TextView {

    private long base;                               //!< chrono base
    private boolean visible;                         //!< whether the chrono's window is visible
    private boolean started;                         //!< whether the chrono has been started
    private long lastTick;                           //!< last tick time
    private String format;                           //!< format string
    private OnChronometerTickListener tickListener;  //!< called when chronometer ticks
    private StringBuilder formatBuilder;             //!< pre-allocated builder for formatting
    private Object[] formatArgs = new Object[1];     //!< format arguments
    private StringBuilder timeBuilder = new StringBuilder(8); //!< pre-allocated builder

    /**
     * True while a tick message is queued or running, and compared against the wanted state in
     * updateTicking.
     */
    private boolean ticking;

    /**
     * Redraws and reposts itself every 5 ms. Message code 2 is used for both posting and removal,
     * so the two must stay the same.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message m) {
            if (ticking) {
                updateText(SystemClock.elapsedRealtime());
                dispatchTick();
                sendMessageDelayed(Message.obtain(this, 2), 5);
            }
        }

    };

    /**
     * Default constructor (e.g. created dynamically).
     */
    public MilliChronometer(Context context) {
        this(context, null, 0);
    }


    /**
     * Constructor for view inflation.
     */
    public MilliChronometer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor for view inflation and style customization.
     */
    public MilliChronometer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Starts the base at the current time, so a new view shows "00:00:000".
        reset();
    }

    /**
     * Interface definition for a callback to be invoked when the
     * chronometer ticks.
     */
    public interface OnChronometerTickListener {

        /**
         * Called when the chronometer is ticking.
         */
        void onChronometerTick(MilliChronometer chronometer);

    }

    /**
     * Update internal state with latest timestamp.
     */
    private synchronized void updateText(long now) {
        lastTick = now;
        // Milliseconds since base.
        long elapsed = now - base;
        DecimalFormat df = new DecimalFormat("00");
        DecimalFormat df2 = new DecimalFormat("000");
        // Example: 3723456 ms gives hours 1, minutes 2, seconds 3 and millis 456, shown as
        // "01:02:03:456".
        int millis = (int) elapsed % 1000;
        int seconds = (int) ((elapsed % 60000)/1000);
        int minutes = (int) ((elapsed % 3600000)/60000);
        int hours = (int) ((elapsed / 3600000));
        String displayText = "";
        // The hours field is shown only from one hour on. Under an hour the text is "mm:ss:mmm",
        // for example "02:03:456".
        if(hours>0) {
            displayText+=df.format(hours)+":";
        }
        displayText+=df.format(minutes)+":";
        displayText+=df.format(seconds)+":";
        displayText+=df2.format(millis);

        setText(displayText);
    }

    /**
     * Begin new measurement.
     */
    private void reset() {
        base = SystemClock.elapsedRealtime();
        updateText(base);
    }

    /**
     * Starts or stops the tick loop depending on visibility and started state.
     */
    private void updateTicking() {
        // isShown also needs every ancestor to be visible, so a hidden parent stops the loop.
        final boolean running = visible && started && isShown();

        // Acts only on a change, so repeated start calls never queue a second message loop.
        if (running != ticking) {
            if (running) {
                updateText(SystemClock.elapsedRealtime());
                dispatchTick();
                handler.sendMessageDelayed(Message.obtain(handler, 2), 5);
            } else {
                // Drops the pending tick. The ticking check in handleMessage also stops a message
                // that is already being handled.
                handler.removeMessages(2);
            }
            ticking = running;
        }
    }

    /**
     * Start or continue counting.
     */
    public void startTimer() {
        started = true;
        updateTicking();
    }

    /**
     * Pause counting.
     */
    public void stopTimer() {
        started = false;
        updateTicking();
    }

    public void setStarted(boolean started) {
        this.started = started;
        updateTicking();
    }

    /**
     * Notify listeners.
     */
    void dispatchTick() {
        if (tickListener != null) {
            tickListener.onChronometerTick(this);
        }
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return MilliChronometer.class.getName();
    }

    /**
     * Getter for timer's start time base.
     * @return start base
     */
    public long getBase() {
        return base;
    }

    /**
     * Getter for the time format string.
     * @return format string
     */
    public String getFormat() {
        return format;
    }

    /**
     * Getter for the tick listener.
     * @return current tick listener
     */
    public OnChronometerTickListener getOnChronometerTickListener() {
        return tickListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching always stops the loop, even if the view is still started.
        visible = false;
        updateTicking();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateTicking();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        visible = visibility == VISIBLE;
        updateTicking();
    }

    /**
     * Set the recorded start base.
     */
    public void setBase(long base) {
        this.base = base;
        dispatchTick();
        updateText(SystemClock.elapsedRealtime());
    }

    /**
     * Setter for the time format string.
     * @param format format string
     */
    public void setFormat(String format) {
        this.format = format;
        if (format != null && formatBuilder == null) {
            // Allocated once, at twice the length of the first non-null format. Later formats
            // reuse it.
            formatBuilder = new StringBuilder(format.length() * 2);
        }
    }

    /**
     * Set tick listener.
     * @param listener tick listener
     */
    public void setOnChronometerTickListener(OnChronometerTickListener listener) {
        tickListener = listener;
    }

}
