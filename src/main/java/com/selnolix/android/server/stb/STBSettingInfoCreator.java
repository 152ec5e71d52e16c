/*
 * A Parcelable.Creator for STBSettingInfo, covering array allocation and reading from a Parcel;
 * both bodies throw RuntimeException.
 */
package com.selnolix.android.server.stb;

import android.os.Parcel;
import android.os.Parcelable;

final class STBSettingInfoCreator implements Parcelable.Creator<STBSettingInfo>{
	 public STBSettingInfo[] newArray(int size) {
		 throw new RuntimeException("stub");
	 }
	  
	 public STBSettingInfo createFromParcel(Parcel p) {
		 throw new RuntimeException("stub");
	 }
	

}
