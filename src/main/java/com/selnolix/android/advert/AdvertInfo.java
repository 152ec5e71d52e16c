/*
 * Describes one advert delivered for a format. It carries an id, a check code, lists of exposure
 * and click URLs, a resource URL and a local save path, a partner type, a flag, start parameters
 * and content text. It travels through IAdvert and IRequestAdListener as a Parcelable, and the
 * same type is handed back to reportExposure, reportClick and check. Because of this,
 * writeToParcel and the readers (the Parcel constructor, readFromParcel and CREATOR) must agree on
 * field order, including how the two URL lists are written.
 */
package com.selnolix.android.advert;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AdvertInfo implements Parcelable {
	
    public AdvertInfo() {
        throw new RuntimeException("stub");
    }

    public AdvertInfo(Parcel in) {
        throw new RuntimeException("stub");
    }

    public String getAdId() {
        throw new RuntimeException("stub");
    }

    public void setAdId(String id) {
        throw new RuntimeException("stub");
    }

    public String getCheckCode() {
        throw new RuntimeException("stub");
    }

    public void setCheckCode(String code) {
        throw new RuntimeException("stub");
    }
    
    public List<String> getExposureUrls() {
        throw new RuntimeException("stub");
    }

    public void setExposureUrls(List<String> urls) {
        throw new RuntimeException("stub");
    }
    
    public List<String> getClickUrls() {
        throw new RuntimeException("stub");
    }

    public void setClickUrls(List<String> urls) {
        throw new RuntimeException("stub");
    }

    public String getSavePath() {
        throw new RuntimeException("stub");
    }

    public void setSavePath(String path) {
        throw new RuntimeException("stub");
    }
    
    public String getResourceUrl() {
        throw new RuntimeException("stub");
    }

    public void setResourceUrl(String url) {
        throw new RuntimeException("stub");
    }
    
    public int getAdPartnerType() {
        throw new RuntimeException("stub");
    }

    public void setAdPartnerType(int adPartnerId) {
        throw new RuntimeException("stub");
    }
    
    /**
     * KKAdvert declares AD_FLAG_* link codes (0, 1, 2 and 9) for this int flag.
     */
    public int getFlag() {
        throw new RuntimeException("stub");
    }

    public void setFlag(int flag) {
        throw new RuntimeException("stub");
    }

    
    public String getStartParams() {
        throw new RuntimeException("stub");
    }

    public void setStartParams(String startParams) {
        throw new RuntimeException("stub");
    }
    
    public String getContent() {
        throw new RuntimeException("stub");
    }

    public void setContent(String content) {
        throw new RuntimeException("stub");
    }
    
    /**
     * Per the Parcelable contract, this reports special contents such as file descriptors in the
     * flattened form.
     */
    @Override
    public int describeContents() {
        throw new RuntimeException("stub");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        throw new RuntimeException("stub");
    }

    /**
     * Refills this existing instance from a Parcel; it must consume fields in exactly
     * writeToParcel's order, including both URL lists, or each field after the first mismatch is
     * read wrongly.
     */
    public void readFromParcel(Parcel in) {
        throw new RuntimeException("stub");
    }

    @Override
    public String toString() {
        throw new RuntimeException("stub");
    }

	/**
	 * Parcel requires this exact public static name to rebuild AdvertInfo. newArray must return
	 * an array with exactly size slots.
	 */
	public static Parcelable.Creator<AdvertInfo> CREATOR = new Parcelable.Creator<AdvertInfo>() {
		@Override
		public AdvertInfo createFromParcel(Parcel source) {
			throw new RuntimeException("stub");
		}

		@Override
		public AdvertInfo[] newArray(int size) {
			throw new RuntimeException("stub");
		}
	};
}
