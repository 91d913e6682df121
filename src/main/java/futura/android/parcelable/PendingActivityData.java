/*
 * Parcelable holder pairing an activity identifier string with a Bundle of extras so both can
 * travel inside an Intent or saved state. writeToParcel and the Parcel constructor must keep the
 * same field order, string first and bundle second, or reading back mixes the fields up.
 */
package futura.android.parcelable;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class PendingActivityData implements Parcelable {

	private String mActivity;
	private Bundle mData;

	/**
	 * Starts with an empty string and an empty Bundle, so the getters return null only if a setter
	 * stored null.
	 */
	public PendingActivityData() {
		mActivity = "";
		mData = new Bundle();
	}

	private PendingActivityData(Parcel in) {
		mActivity = in.readString();
		mData = in.readBundle();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mActivity);
		dest.writeBundle(mData);
	}

	public static final Parcelable.Creator<PendingActivityData> CREATOR = new Parcelable.Creator<PendingActivityData>() {
		public PendingActivityData createFromParcel(Parcel in) {
			return new PendingActivityData(in);
		}

		public PendingActivityData[] newArray(int size) {
			return new PendingActivityData[size];
		}
	};

	public String getActivity() {
		return mActivity;
	}

	public void setActivity(String activity) {
		this.mActivity = activity;
	}

	public Bundle getData() {
		return mData;
	}

	public void setData(Bundle data) {
		this.mData = data;
	}
}
