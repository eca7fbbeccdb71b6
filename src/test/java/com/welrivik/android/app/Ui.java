package com.welrivik.android.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.welrivik.android.app.models.Track;

import org.robolectric.shadows.ShadowDialog;

/**
 * Taps as a user makes them: each one is followed by the main looper's pending work, which the
 * app's debounced buttons and dialogs rely on.
 */
final class Ui {

  static void click(Activity activity, int id) {
    activity.findViewById(id).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Waits for the eleven tracks that HomeActivity seeds off the main thread. */
  static void awaitSeededTracks() throws InterruptedException {
    // Polls every 20 ms for at most 500 tries (10 s). On timeout it returns quietly, and the
    // caller's asserts then fail.
    for (int i = 0; i < 500 && Track.count(Track.class) != 11; i++) {
      Thread.sleep(20);
    }
  }

  /** The message of the dialog in front. */
  static String dialogMessage() {
    // With no dialog ever shown, this gives null and the cast call throws.
    Dialog dialog = ShadowDialog.getLatestDialog();
    return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
  }

  /** Taps a button (DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE) of the dialog in front. */
  static void answer(int button) {
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }
}
