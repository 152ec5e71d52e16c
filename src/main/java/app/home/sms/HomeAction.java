package app.home.sms;

/**
 * A step the login screens can be asked to take (the type of SdkConfig.handlers).
 */
public interface HomeAction {
}
