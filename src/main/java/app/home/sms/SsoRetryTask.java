package app.home.sms;

/**
 * The Class SsoRetryTask.
 */
final class SsoRetryTask implements Runnable {

	/** SsoLoginSession. */
	private SsoLoginSession session;

	/**
	 * Instantiates a new sso retry task.
	 *
	 * @param oSsoLoginSession SsoLoginSession
	 */
	SsoRetryTask(final SsoLoginSession oSsoLoginSession) {
		this.session = oSsoLoginSession;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		this.session.getSso();
	};

}
