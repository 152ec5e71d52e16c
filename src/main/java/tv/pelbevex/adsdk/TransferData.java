package tv.pelbevex.adsdk;

/**
 * Carries a text result out of the native ad calls: the native side fills it, AdSDK reads it.
 */
public class TransferData {
	private String result;

	public TransferData() {
		
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
