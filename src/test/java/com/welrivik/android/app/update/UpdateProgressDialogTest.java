/*
 * Shows UpdateProgressDialog from a plain activity and checks that it passes its "message"
 * argument, progress, indeterminate state and cancellation through to the ProgressDialog it
 * creates. The cancel listener is set before showing, and the fragment's setters act on the dialog
 * it has already shown.
 */
package com.welrivik.android.app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpdateProgressDialogTest {

  @Test
  public void showsMessageProgressAndReportsCancel() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    UpdateProgressDialog fragment = new UpdateProgressDialog();
    Bundle arguments = new Bundle();
    arguments.putString("message", "Updating the device");
    // The message reaches the dialog only through the fragment's arguments.
    fragment.setArguments(arguments);
    // Collects each dialog that the listener receives, so the count shows how many cancels were
    // delivered.
    final List<DialogInterface> cancelled = new ArrayList<>();
    fragment.setCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        cancelled.add(dialog);
      }
    });
    fragment.show(activity.getFragmentManager(), "update");
    // Running pending transactions makes the dialog exist before getDialog is called.
    activity.getFragmentManager().executePendingTransactions();

    ProgressDialog dialog = (ProgressDialog) fragment.getDialog();
    assertTrue(dialog.isShowing());
    assertEquals("Updating the device", shadowOf(dialog).getMessage().toString());
    // With a maximum of 100, progress 40 shows as 40 of 100.
    assertEquals(100, dialog.getMax());
    fragment.setProgress(40);
    assertEquals(40, dialog.getProgress());
    fragment.setIndeterminate(true);
    assertTrue(dialog.isIndeterminate());

    dialog.cancel();
    // The cancel callback runs only after the main looper's pending work is idled, and it must
    // arrive exactly once.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, cancelled.size());
  }
}
