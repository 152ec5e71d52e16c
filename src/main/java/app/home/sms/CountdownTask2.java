package app.home.sms;

import java.util.TimerTask;

final class CountdownTask2 extends TimerTask {
    private CountdownTokenListener listener;

    CountdownTask2(CountdownTokenListener listener) {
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
