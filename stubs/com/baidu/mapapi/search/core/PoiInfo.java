// Stand-in for Baidu map SDK com.baidu.mapapi.search.core.PoiInfo: one place found by a POI search.
package com.baidu.mapapi.search.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo implements Parcelable {

	public String name;
	public String address;
	public LatLng location;

	public PoiInfo() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(name);
		out.writeString(address);
		out.writeInt(location != null ? 1 : 0);
		if (location != null) {
			out.writeDouble(location.latitude);
			out.writeDouble(location.longitude);
		}
	}

	public static final Creator<PoiInfo> CREATOR = new Creator<PoiInfo>() {
		@Override
		public PoiInfo createFromParcel(Parcel in) {
			PoiInfo info = new PoiInfo();
			info.name = in.readString();
			info.address = in.readString();
			if (in.readInt() == 1) {
				info.location = new LatLng(in.readDouble(), in.readDouble());
			}
			return info;
		}

		@Override
		public PoiInfo[] newArray(int size) {
			return new PoiInfo[size];
		}
	};
}
