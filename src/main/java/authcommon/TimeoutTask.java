/*
 * Timer task that reports 102102 through notifyResult and then clears callback, which drops later
 * results.
 */
package authcommon;

import java.util.TimerTask;

final class TimeoutTask extends TimerTask {

    private BaseSso owner;

    TimeoutTask(BaseSso owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.notifyResult(102102, null);
        owner.callback = null;
    }
}
