/*
 * Shows a custom on-screen keyboard in a bottom-anchored dialog bound to a given EditText, and
 * reports whether that dialog is showing. showKeyboard inflates the keyboard layout, wires the
 * listener and holder into the keyboard view and notifies the listener. It then sizes the dialog
 * window to the screen width and the layout's measured height.
 */
package app.home.sms;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.cmcc.migusso.sdk.homesdk.keyboard.HomeKeyboardView;
import com.cmcc.util.ResourceUtil;

public final class KeyboardManager {
    public Context context;
    public Dialog keyboardDialog;
    public HomeKeyboardView keyboardView;
    public KeyboardCallback listener;
    /**
     * Created once per manager and handed to each keyboard view as its host.
     */
    public KeyboardHolder holder = new KeyboardHolder(this);

    public KeyboardManager(Context context) {
        this.context = context;
    }

    public final void showKeyboard(EditText editText) {
        View inflate = View.inflate(this.context, ResourceUtil.getLayoutId(this.context, "home_keyboard"), null);
        // If inflation yields null, nothing is shown and the listener is not told.
        if (inflate != null) {
            this.keyboardView = inflate.findViewById(ResourceUtil.getId(this.context, "home_keyboard"));
            this.keyboardView.bindEditText(editText, true);
            this.keyboardView.listener = this.listener;
            this.keyboardView.host = this.holder;
            if (this.listener != null) {
                this.listener.onShow();
            }
            // Each call creates a new dialog and replaces the field, so isKeyboardShowing only
            // looks at the latest one.
            this.keyboardDialog = new Dialog(this.context, ResourceUtil.getStyleId(this.context, "keyboard"));
            this.keyboardDialog.setContentView(inflate);
            Window window = this.keyboardDialog.getWindow();
            // Gravity 80 is Gravity.BOTTOM. Flags 264 set FLAG_LAYOUT_IN_SCREEN and
            // FLAG_NOT_FOCUSABLE, while mask 266 also clears FLAG_DIM_BEHIND, so the keyboard
            // window takes no input focus and the screen is not dimmed.
            window.setGravity(80);
            window.setFlags(264, 266);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = this.context.getResources().getDisplayMetrics().widthPixels;
            // measure(0, 0) uses UNSPECIFIED specs, which gives the layout's natural height before
            // it is attached.
            inflate.measure(0, 0);
            attributes.height = inflate.getMeasuredHeight();
            window.setAttributes(attributes);
            this.keyboardDialog.show();
        }
    }

    public final boolean isKeyboardShowing() {
        return this.keyboardDialog != null && this.keyboardDialog.isShowing();
    }
}
