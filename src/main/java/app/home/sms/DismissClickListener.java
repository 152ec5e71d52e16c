/*
 * Click listener that closes its ConfirmDialog, doing nothing when the dialog is null or already
 * hidden.
 */
package app.home.sms;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    private ConfirmDialog dialog;

    DismissClickListener(ConfirmDialog confirmDialog) {
        this.dialog = confirmDialog;
    }

    @Override
    public final void onClick(View view) {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
