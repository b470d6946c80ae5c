/*
 * Carries an array of InputRange values across a Parcel by flattening each one into an int array.
 * Index 0 holds the count, followed by four ints per entry: start stroke, start point, end stroke,
 * end point. Each form is built lazily from the other. An instance made from InputRange objects
 * fills the int arrays only when writeToParcel runs. One read from a Parcel wraps the arrays only
 * when getInputRangeArray is called. The wrapper views read straight from those int arrays, so
 * both forms share the same data.
 */
package com.elnovex.recognizer.latest.impl.remote;

import android.os.BadParcelableException;
import android.os.Parcel;

import com.elnovex.recognizer.latest.InputRange;

public class InputRangeList {
    
    /**
     * Object view; stays null for an instance read from a Parcel until prepareInputRangeArray
     * fills it.
     */
    private InputRangeImpl[] mInputRangeArray;
    
    /**
     * Flattened form, one int array per range; filled by readFromParcel or, for an instance built
     * from objects, by prepareData.
     */
    private int[][] mData;

    public InputRangeList(InputRange[] inputRangeArray) {
        mInputRangeArray = new InputRangeImpl[inputRangeArray.length];
        for(int i = 0; i < inputRangeArray.length; i++) {
            mInputRangeArray[i] = new InputRangeImpl(inputRangeArray[i]);
        }
    }
    
    public InputRangeList(Parcel in) {
        readFromParcel(in);
    }

    private void readFromParcel(Parcel in) {
        int length = in.readInt();
        // every entry takes at least one int (its array length) in the parcel
        if (length < 0 || length > in.dataAvail() / 4) {
            throw new BadParcelableException("Invalid input range count: " + length);
        }
        mData = new int[length][];
        for(int i = 0; i < length; i++) {
            // createIntArray reads a length and then that many ints, matching writeIntArray in
            // writeToParcel.
            mData[i] = in.createIntArray();
        }
    }
    
    public void writeToParcel(Parcel out) {
        // Builds the flattened arrays if this instance was made from InputRange objects; after a
        // read, mData already holds what arrived.
        prepareData();
        int length = mData.length;
        out.writeInt(length);
        for(int i = 0; i < length; i++) {
            out.writeIntArray(mData[i]);
        }
    }
    
    public InputRange[] getInputRangeArray() {
        prepareInputRangeArray();
        return mInputRangeArray;
    }
    
    private void prepareInputRangeArray() {
        // Each lazy step runs at most once, because the array it fills is non-null afterwards.
        if(mInputRangeArray != null) {
            return;
        }
        mInputRangeArray = new InputRangeImpl[mData.length];
        for(int i = 0; i < mData.length; i++) {
            mInputRangeArray[i] = new InputRangeImpl(mData[i]);
        }
    }
    
    private void prepareData() {
        if(mData != null) {
            return;
        }
        mData = new int[mInputRangeArray.length][];
        for(int i = 0; i < mData.length; i++) {
            mData[i] = mInputRangeArray[i].getData();
        }
    }

    private static int getStartStrokePosition(int index) {
        // For entry index, the four values follow the count slot: index 0 uses slots 1 to 4, index
        // 1 uses slots 5 to 8, and so on.
        return index * 4 + 1;
    }

    private static int getStartPointPosition(int index) {
        return index * 4 + 2;
    }

    private static int getEndStrokePosition(int index) {
        return index * 4 + 3;
    }

    private static int getEndPointPosition(int index) {
        return index * 4 + 4;
    }

    private class InputRangeImpl implements InputRange {
        private int[] mInputRange;

        public InputRangeImpl(int[] data) {
            mInputRange = data;
        }

        public InputRangeImpl(InputRange inputRange) {
            int count = inputRange.getCount();
            // Example: a range with count 2 needs 2 * 4 + 1 = 9 ints, the count plus two groups of
            // four.
            int[] data = new int[count * 4 + 1];
            data[0] = count;
            for(int i = 0; i < count; i++) {
                data[getStartStrokePosition(i)] = inputRange.getStartStroke(i);
                data[getStartPointPosition(i)] = inputRange.getStartPoint(i);
                data[getEndStrokePosition(i)] = inputRange.getEndStroke(i);
                data[getEndPointPosition(i)] = inputRange.getEndPoint(i);
            }
            mInputRange = data;
        }

        public int[] getData() {
            return mInputRange;
        }

        @Override
        public int getCount() {
            return mInputRange[0];
        }

        @Override
        public int getStartStroke(int index) {
            return mInputRange[getStartStrokePosition(index)];
        }

        @Override
        public int getStartPoint(int index) {
            return mInputRange[getStartPointPosition(index)];
        }

        @Override
        public int getEndStroke(int index) {
            return mInputRange[getEndStrokePosition(index)];
        }

        @Override
        public int getEndPoint(int index) {
            return mInputRange[getEndPointPosition(index)];
        }

    }

}
