/*
 * Writes and reads Date and boolean values in a Parcel; reads must come in the same order as the
 * writes.
 */
package com.fentavik.carbon.utils;

import android.os.Parcel;

import java.util.Date;

public class ParcelUtils
{
    private ParcelUtils()
    {
        // Hidden constructor
    }

    public static void writeDate(Parcel parcel, Date date)
    {
        // A null date goes out as 0 and reads back as a Date at the epoch, not as null.
        parcel.writeLong(date != null ? date.getTime() : 0L);
    }

    public static Date readDate(Parcel parcel)
    {
        return new Date(parcel.readLong());
    }

    public static void writeBoolean(Parcel parcel, boolean value)
    {
        parcel.writeByte((byte) (value ? 1 : 0));
    }

    public static boolean readBoolean(Parcel parcel)
    {
        // Only byte 1 reads as true.
        return parcel.readByte() == 1;
    }
}
