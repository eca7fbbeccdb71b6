/*
 * Shows a cancelable horizontal progress dialog from a fragment that survives activity recreation.
 * Each setter stores its value in a field and pushes it to the live ProgressDialog, so setters
 * need onCreateDialog to have built that dialog first. On a rebuild, syncDialog copies the stored
 * message, progress and indeterminate flag onto the new dialog. Cancels are forwarded to an
 * optional listener.
 */
package com.welrivik.android.app.update;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

public class UpdateProgressDialog extends DialogFragment {

    private String message;
    private int progress;
    private boolean indeterminate;
    private ProgressDialog progressDialog;
    private DialogInterface.OnCancelListener cancelListener;

    /**
     * Runs after the new dialog is configured, so a rebuilt dialog shows the last values set
     * instead of defaults.
     */
    private void syncDialog() {
        progressDialog.setMessage(message);
        progressDialog.setProgress(progress);
        progressDialog.setIndeterminate(indeterminate);
    }

    public void setProgress(final int progress) {
        this.progress = progress;
        progressDialog.setProgress(progress);
    }

    public void setCancelListener(final DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setMessage(final String message) {
        this.message = message;
        progressDialog.setMessage(message);
    }

    public void setIndeterminate(final boolean indeterminate) {
        this.indeterminate = indeterminate;
        progressDialog.setIndeterminate(indeterminate);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The listener is optional and runs before the fragment's own cancel handling.
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
        super.onCancel(dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Retaining the instance keeps the stored fields across recreation; onDestroyView checks
        // this flag.
        setRetainInstance(true);
        // The "message" argument is read on the first build; a rebuild keeps any later setMessage.
        if (message == null) {
            message = getArguments().getString("message");
        }
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Progress is read as a percentage, so setProgress(40) fills 40 of 100.
        progressDialog.setMax(100);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        syncDialog();
        return progressDialog;
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        // keeps the retained dialog from being dismissed when the fragment's view is destroyed
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }
}
