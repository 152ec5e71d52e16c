/*
 * A TimerTask for the login countdown that reaches the presenter through its listener and posts 17
 * while countdownSeconds is above zero, otherwise 18, to the presenter's message handler.
 */
package app.home.sms;

import java.util.TimerTask;

final class LoginCountdownTask extends TimerTask {
    private CountdownTokenListener listener;

    LoginCountdownTask(CountdownTokenListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        LoginPresenter presenter = listener.presenter;
        if (presenter.countdownSeconds > 0) {
            if (presenter.messageHandler != null) {
                presenter.messageHandler.sendEmptyMessage(17);
            }
        } else {
            if (presenter.messageHandler != null) {
                presenter.messageHandler.sendEmptyMessage(18);
            }
        }
    }
}
