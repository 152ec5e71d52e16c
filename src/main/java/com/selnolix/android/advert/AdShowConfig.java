/*
 * Holds how a set of rotated adverts is shown: a show type, a show sequence string and a list of
 * RotatedInfo entries. It is the value that IAdvert.getAdShowConfig and KKAdvert.getAdShowConfig
 * return for a format, and it crosses processes as a Parcelable. The Parcel constructor,
 * readFromParcel and CREATOR.createFromParcel rebuild an instance from what writeToParcel wrote,
 * so all of them must read the fields in the order writeToParcel writes them.
 */
package com.selnolix.android.advert;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AdShowConfig implements Parcelable {

    /**
     * The two show-type codes, 0 and 1, for the int that setShowType takes and getShowType
     * returns.
     */
    public static final int SHOW_TYPE_IN_ORDER = 0;
    public static final int SHOW_TYPE_RANDOM = 1;

    public AdShowConfig() {
        throw new RuntimeException("stub");
    }

    public AdShowConfig(Parcel in) {
        throw new RuntimeException("stub");
    }

    public int getShowType() {
        throw new RuntimeException("stub");
    }

    public void setShowType(int showType) {
        throw new RuntimeException("stub");
    }

    public String getShowSequence() {
        throw new RuntimeException("stub");
    }

    public void setShowSequence(String showSequence) {
        throw new RuntimeException("stub");
    }

    public List<RotatedInfo> getAdList() {
        throw new RuntimeException("stub");
    }

    public void setRotatedInfos(List<RotatedInfo> AdList) {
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

    /**
     * Fills an existing instance rather than making a new one; like the Parcel constructor, it
     * must read fields in writeToParcel's order, or every later field is read out of place.
     */
    public void readFromParcel(Parcel in) {
        throw new RuntimeException("stub");
    }

    /**
     * Parcel looks up this exact public static field name when it rebuilds the object.
     * createFromParcel must read in the order writeToParcel writes, and newArray must return
     * exactly size slots.
     */
    public static Parcelable.Creator<AdShowConfig> CREATOR = new Parcelable.Creator<AdShowConfig>() {
        @Override
        public AdShowConfig createFromParcel(Parcel source) {
            throw new RuntimeException("stub");
        }

        @Override
        public AdShowConfig[] newArray(int size) {
            throw new RuntimeException("stub");
        }
    };
}
