package com.selnolix.android.advert;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for RotatedInfo. newArray must return an array with exactly size slots.
 */
final class RotatedInfo$1 implements Parcelable.Creator<RotatedInfo> {
    @Override
    public RotatedInfo createFromParcel(Parcel source) {
        throw new RuntimeException("stub");
    }

    @Override
    public RotatedInfo[] newArray(int size) {
        throw new RuntimeException("stub");
    }
}
