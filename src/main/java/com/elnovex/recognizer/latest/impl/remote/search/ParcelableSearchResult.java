package com.elnovex.recognizer.latest.impl.remote.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnovex.recognizer.latest.InputRange;
import com.elnovex.recognizer.latest.impl.remote.InputRangeList;
import com.elnovex.recognizer.latest.search.SearchResult;

/**
 * Parcelable search result: the global score, then the occurrence ranges.
 */
public final class ParcelableSearchResult implements SearchResult, Parcelable {
    private float mGlobalScore;
    private InputRangeList mOccurrences;

    public ParcelableSearchResult(SearchResult result) {
        mGlobalScore = result.getGlobalScore();
        InputRange[] ranges = result.getOccurrences();
        // A null occurrence array is stored as an empty list, so the later parcel write has ranges
        // to write.
        mOccurrences = new InputRangeList(ranges == null ? new InputRange[0] : ranges);
    }

    /**
     * Reads in the order writeToParcel writes: the score, then the ranges. Change both together or
     * the two sides disagree.
     */
    public ParcelableSearchResult(Parcel in) {
        mGlobalScore = in.readFloat();
        mOccurrences = new InputRangeList(in);
    }

    @Override
    public float getGlobalScore() {
        return mGlobalScore;
    }

    @Override
    public InputRange[] getOccurrences() {
        return mOccurrences.getInputRangeArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor.
        dest.writeFloat(mGlobalScore);
        mOccurrences.writeToParcel(dest);
    }

    public static final Parcelable.Creator<ParcelableSearchResult> CREATOR = new Parcelable.Creator<ParcelableSearchResult>() {
        public ParcelableSearchResult createFromParcel(Parcel in) {
            return new ParcelableSearchResult(in);
        }

        public ParcelableSearchResult[] newArray(int size) {
            return new ParcelableSearchResult[size];
        }
    };
}
