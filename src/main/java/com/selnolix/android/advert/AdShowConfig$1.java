package com.selnolix.android.advert;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for AdShowConfig. createFromParcel must read in the order writeToParcel writes, and
 * newArray must return exactly size slots.
 */
final class AdShowConfig$1 implements Parcelable.Creator<AdShowConfig> {
    @Override
    public AdShowConfig createFromParcel(Parcel source) {
        throw new RuntimeException("stub");
    }

    @Override
    public AdShowConfig[] newArray(int size) {
        throw new RuntimeException("stub");
    }
}
