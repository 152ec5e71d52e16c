/*
 * Base for presenters: holds the view and throws when none is attached.
 */
package app.home.sms;

public class BasePresenter<V extends LoginView> {
    public V view;

    public final void requireView() {
        if (!(this.view != null)) {
            throw new ViewNotAttachedException();
        }
    }
}
