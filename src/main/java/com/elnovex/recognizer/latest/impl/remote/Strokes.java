/*
 * Parcelable wrapper for a list of strokes, each a float array, sent to the remote recognizer.
 */
package com.elnovex.recognizer.latest.impl.remote;

import android.os.Parcel;
import android.os.Parcelable;

public final class Strokes implements Parcelable {

	private float[][] mData;

	public Strokes(float[][] data) {
		mData = data;
	}

	public Strokes(Parcel in) {
		readFromParcel(in);
	}

	public float[][] getData() {
		return mData;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the stroke count, then each array; readFromParcel depends on this layout, for
		// example a count of 3 followed by three float arrays.
		final int length = mData.length;
		dest.writeInt(length);
		for (int i = 0; i < length; i++) {
			dest.writeFloatArray(mData[i]);
		}
	}

	private void readFromParcel(Parcel in) {
		final int length = in.readInt();
		mData = new float[length][];
		for (int i = 0; i < length; i++) {
			mData[i] = in.createFloatArray();
		}
	}

	public static final Parcelable.Creator<Strokes> CREATOR = new Parcelable.Creator<Strokes>() {
		public Strokes createFromParcel(Parcel in) {
			return new Strokes(in);
		}

		public Strokes[] newArray(int size) {
			return new Strokes[size];
		}
	};
}
