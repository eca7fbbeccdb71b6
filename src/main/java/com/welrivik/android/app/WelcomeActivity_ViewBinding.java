/*
 * Wires the continue button in WelcomeActivity's layout to onContinueClicked through a debouncing
 * click listener and detaches that listener on unbind.
 */
package com.welrivik.android.app;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrivik.android.R;

public class WelcomeActivity_ViewBinding<T extends WelcomeActivity> implements Unbinder {
  protected T target;
  private View continueButton;

  public WelcomeActivity_ViewBinding(final T target, View source) {
    this.target = target;
    continueButton = Utils.findRequiredView(source, R.id.continueButton, "method 'onContinueClicked'");
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap does not start the
    // next activity twice.
    continueButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onContinueClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the listener releases its reference to target.
    continueButton.setOnClickListener(null);
    continueButton = null;

    this.target = null;
  }
}
