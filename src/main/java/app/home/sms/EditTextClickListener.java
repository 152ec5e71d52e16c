/*
 * Opens the custom keyboard dialog from KeyboardManager for whichever EditText is clicked; clicks
 * on other views are ignored.
 */
package app.home.sms;

import android.view.View;
import android.widget.EditText;

public final class EditTextClickListener implements View.OnClickListener {
    private KeyboardManager keyboard;

    public EditTextClickListener(KeyboardManager keyboardManager) {
        this.keyboard = keyboardManager;
    }

    @Override
    public final void onClick(View view) {
        if (view instanceof EditText) {
            this.keyboard.showKeyboard((EditText) view);
        }
    }
}
