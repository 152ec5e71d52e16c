/*
 * Receives show and hide notices for the custom keyboard.
 */
package app.home.sms;

public interface KeyboardCallback {
    void onHide();

    void onShow();
}
