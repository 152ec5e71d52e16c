/*
 * Describes one entry in an AdShowConfig rotation: an int id, a partner type, a file name, a show
 * time and a single exposure URL. It is a Parcelable, so lists of it can travel inside
 * AdShowConfig and single entries can go to IAdvert.reportRotated. writeToParcel and the readers
 * (the Parcel constructor, readFromParcel and CREATOR) must handle the same fields in the same
 * order.
 */
package com.selnolix.android.advert;

import android.os.Parcel;
import android.os.Parcelable;

public class RotatedInfo implements Parcelable {
	
	public RotatedInfo() {
        throw new RuntimeException("stub");
    }

	public RotatedInfo(Parcel source) {
        throw new RuntimeException("stub");
    }

	public int getId() {
        throw new RuntimeException("stub");
    }

	public void setId(int id) {
        throw new RuntimeException("stub");
    }

	public int getAdPartnerType() {
        throw new RuntimeException("stub");
    }

	public void setAdPartnerType(int adPartner) {
        throw new RuntimeException("stub");
    }

	public String getFileName() {
        throw new RuntimeException("stub");
    }

	public void setFileName(String fileName) {
        throw new RuntimeException("stub");
    }

	/**
	 * The show time is an int, unlike the long startTime passed to reportRotated, and these
	 * signatures fix no unit for it.
	 */
	public int getShowTime() {
        throw new RuntimeException("stub");
    }

	public void setShowTime(int showTime) {
        throw new RuntimeException("stub");
    }

	/**
	 * A single exposure URL here, where AdvertInfo keeps a list of them.
	 */
	public String getExposureUrl() {
        throw new RuntimeException("stub");
    }

	public void setExposureUrl(String exposureUrl) {
        throw new RuntimeException("stub");
    }

	@Override
    public int describeContents() {
        throw new RuntimeException("stub");
    }

	@Override
    public void writeToParcel(Parcel dest, int flags) {
        throw new RuntimeException("stub");
    }

    public void readFromParcel(Parcel in) {
        throw new RuntimeException("stub");
    }

    /**
     * Parcel requires this exact public static name to rebuild RotatedInfo. newArray must return
     * an array with exactly size slots.
     */
    public static Parcelable.Creator<RotatedInfo> CREATOR = new Parcelable.Creator<RotatedInfo>() {
        @Override
        public RotatedInfo createFromParcel(Parcel source) {
            throw new RuntimeException("stub");
        }

        @Override
        public RotatedInfo[] newArray(int size) {
            throw new RuntimeException("stub");
        }
    };

}
