package app.home.sms;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The sign-in screen in front, set by the screens as they resume.
 */
public final class ActivityTracker {

    private static final ActivityTracker INSTANCE = new ActivityTracker();

    private WeakReference<Activity> current = new WeakReference<Activity>(null);

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public Activity getCurrentActivity() {
        return current.get();
    }

    public void setCurrentActivity(Activity activity) {
        current = new WeakReference<Activity>(activity);
    }

    /** Forgets the activity if it is the current one. */
    public void clear(Activity activity) {
        if (current.get() == activity) {
            current = new WeakReference<Activity>(null);
        }
    }
}
