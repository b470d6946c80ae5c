/*
 * Carries a recognition result across the binder: sentence candidates, per-character candidates
 * and each character's stroke range, either taken from another Result or read back from a Parcel.
 */
package com.elnovex.recognizer.latest.impl.remote;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnovex.recognizer.latest.InputRange;
import com.elnovex.recognizer.latest.Result;
import com.elnovex.recognizer.latest.helper.EmptyObject;

public final class ResultImpl implements Result, Parcelable {
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Layout is sentence candidates, a character count, one string array per character, then
		// the ranges; readFromParcel reads in exactly this order, so both must change together.
		dest.writeStringArray(mCandidates);
		final int charCount = mCharCandidates.length;
		dest.writeInt(charCount);
		for (int i = 0; i < charCount; i++) {
			dest.writeStringArray(mCharCandidates[i]);
		}
		mCharInputRanges.writeToParcel(dest);
	}

	private void readFromParcel(Parcel in) {

		mCandidates = in.createStringArray();

		final int charCount = in.readInt();
		// Rows are sized from the written count; a count of 2 gives two rows, each read with
		// createStringArray.
		mCharCandidates = new String[charCount][];
		for (int i = 0; i < charCount; i++) {
			mCharCandidates[i] = in.createStringArray();
		}

		mCharInputRanges = new InputRangeList(in);
	}

	private String[] mCandidates;

	private String[][] mCharCandidates;

	private InputRangeList mCharInputRanges;

	public ResultImpl(Result result) {
		// The source's arrays are stored as returned, not copied here.
		mCandidates = result.getSentenceCandidates();
		mCharCandidates = result.getCharCandidates();
		InputRange[] ranges = result.splitStrokesByCharacters();
		mCharInputRanges = new InputRangeList(ranges);
	}

	public ResultImpl(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * 获得最佳候选的句子，若不存在，则返回空串
	 */
	@Override
	public String getBestCandidate() {
		// An empty candidate array yields the shared empty string instead of an index error.
		return mCandidates.length > 0 ? mCandidates[0]
				: EmptyObject.EMPTY_STRING;
	}

	/**
	 * 获得所有句子的候选
	 */
	@Override
	public String[] getSentenceCandidates() {
		return mCandidates;
	}

	/**
	 * 获得所有字符的候选
	 */
	@Override
	public String[][] getCharCandidates() {
		return mCharCandidates;
	}

	/**
	 * 获得每个字符对应的笔画范围
	 */
	@Override
	public InputRange[] splitStrokesByCharacters() {
		return mCharInputRanges.getInputRangeArray();
	}

	public static final Parcelable.Creator<ResultImpl> CREATOR = new Parcelable.Creator<ResultImpl>() {
		@Override
		public ResultImpl createFromParcel(Parcel in) {
			return new ResultImpl(in);
		}

		@Override
		public ResultImpl[] newArray(int size) {
			return new ResultImpl[size];
		}

	};
}
