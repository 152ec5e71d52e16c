/*
 * Wraps a KeyboardManager so the keyboard view can reach its owner.
 */
package app.home.sms;

public final class KeyboardHolder {
    public KeyboardManager keyboard;

    KeyboardHolder(KeyboardManager keyboardManager) {
        this.keyboard = keyboardManager;
    }
}
