/*
 * Gives a single shared entry point through getInstance and mirrors IAdvert's operations as plain
 * methods without RemoteException in their signatures. For requestAd it takes a local
 * IRequestAdListener.Stub.
 */
package com.selnolix.android.advert;

public class KKAdvert {

	/**
	 * Link codes for an advert's flag: 0 no link, 1 to an app, 2 to the web, 9 customized; values
	 * 3 to 8 are not defined here.
	 */
	public static final int AD_FLAG_NO_LINK = 0; 
	public static final int AD_FLAG_LINK_TO_APP = 1; 
	public static final int AD_FLAG_LINK_TO_WEB = 2;
	public static final int AD_FLAG_CUSTOMIZED = 9;

	public static KKAdvert getInstance() {
        throw new RuntimeException("stub");
    }

	public void requestAd(String format, IRequestAdListener.Stub listener) {
        throw new RuntimeException("stub");
    }

	public AdvertInfo getAdInfo(String format) {
        throw new RuntimeException("stub");
    }
	/**
	 * 广告曝光反馈. 当广告曝光后, 调用此方法.
	 * 
	 * @param advertInfo 具体广告信息对象
	 */
	public void reportExposure(AdvertInfo advertInfo) {
        throw new RuntimeException("stub");
    }

	/**
	 * 广告点击反馈. 当点击广告后, 调用此方法.
	 * 
	 * @param advertInfo
	 *            具体广告信息对象
	 */
	public void reportClick(AdvertInfo advertInfo) {
        throw new RuntimeException("stub");
    }

	public void reportRotated(RotatedInfo info, long startTime,
            boolean isClicked) {
        throw new RuntimeException("stub");
    }

	public boolean check(AdvertInfo advertInfo, String checkCode) {
        throw new RuntimeException("stub");
    }

	public AdShowConfig getAdShowConfig(String format) {
        throw new RuntimeException("stub");
    }
}
