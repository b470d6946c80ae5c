// Stand-in for RongCloud's io.rong.common.ParcelUtils: null-safe parcel writing and reading (a flag, then the value).
package io.rong.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ParcelUtils {
    public static final int EXIST_SEPARATOR = 1;
    public static final int NON_SEPARATOR = 0;

    public static void writeToParcel(Parcel out, String value) {
        out.writeInt(value != null ? EXIST_SEPARATOR : NON_SEPARATOR);
        if (value != null) out.writeString(value);
    }

    public static void writeToParcel(Parcel out, Long value) {
        out.writeInt(value != null ? EXIST_SEPARATOR : NON_SEPARATOR);
        if (value != null) out.writeLong(value);
    }

    public static void writeToParcel(Parcel out, Integer value) {
        out.writeInt(value != null ? EXIST_SEPARATOR : NON_SEPARATOR);
        if (value != null) out.writeInt(value);
    }

    public static void writeToParcel(Parcel out, Float value) {
        out.writeInt(value != null ? EXIST_SEPARATOR : NON_SEPARATOR);
        if (value != null) out.writeFloat(value);
    }

    public static void writeToParcel(Parcel out, Double value) {
        out.writeInt(value != null ? EXIST_SEPARATOR : NON_SEPARATOR);
        if (value != null) out.writeDouble(value);
    }

    public static void writeToParcel(Parcel out, Map value) {
        out.writeInt(value != null ? EXIST_SEPARATOR : NON_SEPARATOR);
        if (value != null) out.writeMap(value);
    }

    public static <T extends Parcelable> void writeToParcel(Parcel out, T value) {
        out.writeInt(value != null ? EXIST_SEPARATOR : NON_SEPARATOR);
        if (value != null) out.writeParcelable(value, 0);
    }

    public static <T extends List<?>> void writeToParcel(Parcel out, T value) {
        out.writeInt(value != null ? EXIST_SEPARATOR : NON_SEPARATOR);
        if (value != null) out.writeList(value);
    }

    public static String readFromParcel(Parcel in) {
        return in.readInt() == EXIST_SEPARATOR ? in.readString() : null;
    }

    public static Integer readIntFromParcel(Parcel in) {
        return in.readInt() == EXIST_SEPARATOR ? in.readInt() : null;
    }

    public static Long readLongFromParcel(Parcel in) {
        return in.readInt() == EXIST_SEPARATOR ? in.readLong() : null;
    }

    public static Float readFloatFromParcel(Parcel in) {
        return in.readInt() == EXIST_SEPARATOR ? in.readFloat() : null;
    }

    public static Double readDoubleFromParcel(Parcel in) {
        return in.readInt() == EXIST_SEPARATOR ? in.readDouble() : null;
    }

    public static Map readMapFromParcel(Parcel in) {
        return in.readInt() == EXIST_SEPARATOR ? in.readHashMap(ParcelUtils.class.getClassLoader()) : null;
    }

    public static <T extends Parcelable> T readFromParcel(Parcel in, Class<T> cls) {
        return in.readInt() == EXIST_SEPARATOR ? in.readParcelable(cls.getClassLoader()) : null;
    }

    public static <T> List<T> readListFromParcel(Parcel in, Class<T> cls) {
        if (in.readInt() != EXIST_SEPARATOR) return null;
        List<T> list = new ArrayList<>();
        in.readList(list, cls.getClassLoader());
        return list;
    }
}
