package com.selnolix.android.advert;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for AdvertInfo. newArray must return an array with exactly size slots.
 */
final class AdvertInfo$1 implements Parcelable.Creator<AdvertInfo> {
    @Override
    public AdvertInfo createFromParcel(Parcel source) {
        throw new RuntimeException("stub");
    }

    @Override
    public AdvertInfo[] newArray(int size) {
        throw new RuntimeException("stub");
    }
}
