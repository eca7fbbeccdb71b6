/*
 * Fills SessionCompleteActivity's five view fields from its layout by id and routes the finish
 * button's debounced clicks to onFinishClicked; ButterKnife.bind in onCreate creates it. unbind
 * nulls the fields and detaches the listener, and throws IllegalStateException if called again.
 */
package com.welrivik.android.app;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrivik.android.R;

public class SessionCompleteActivity_ViewBinding<T extends SessionCompleteActivity> implements Unbinder {
  protected T target;

  private View finishView;

  /**
   * Each lookup fails with the quoted field or method name when the id is missing or the view has
   * another type.
   */
  public SessionCompleteActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mFastestLapTextView = Utils.findRequiredViewAsType(source, R.id.fastest_lap_textView, "field 'mFastestLapTextView'", TextView.class);
    target.mAverageLapTextView = Utils.findRequiredViewAsType(source, R.id.average_lap_textView, "field 'mAverageLapTextView'", TextView.class);
    target.mTotalLapsTextView = Utils.findRequiredViewAsType(source, R.id.total_laps_textView, "field 'mTotalLapsTextView'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolbar'", Toolbar.class);
    target.mBluetoothConnectionImageView = Utils.findRequiredViewAsType(source, R.id.blueooth_connection_imageView, "field 'mBluetoothConnectionImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.finish_button, "method 'onFinishClicked'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFinishClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFastestLapTextView = null;
    target.mAverageLapTextView = null;
    target.mTotalLapsTextView = null;
    target.mToolbar = null;
    target.mBluetoothConnectionImageView = null;

    // The listener is removed before the view reference is dropped, so later clicks no longer
    // reach the activity.
    finishView.setOnClickListener(null);
    finishView = null;

    this.target = null;
  }
}
