/*
 * Carries one alarm row, or an empty marker, as five fields set once by the public constructor.
 * All fields except the flag are strings, lon and lat included, so callers must parse coordinates
 * themselves. The class implements Parcelable by hand: writeToParcel and the protected Parcel
 * constructor handle the fields in the same order, with the boolean stored as a byte.
 */
package com.quararia.mobile.perfecthttp.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One alarm row shared by the H and BD alarm screens and sent to MapActivity. A bean built with
 * empty = true (other fields null) stands for "no alarms that day".
 */
public class NewAlarmBean implements Parcelable {
    private boolean empty;
    private String alarmtype;
    private String lon;
    private String lat;
    private String GPSTime;

    public NewAlarmBean(boolean empty, String alarmtype, String lon, String lat, String GPSTime) {
        this.empty = empty;
        this.alarmtype = alarmtype;
        this.lon = lon;
        this.lat = lat;
        this.GPSTime = GPSTime;
    }

    protected NewAlarmBean(Parcel in) {
        // A boolean travels as a single byte. Any nonzero byte reads back as true, which matches
        // the 1 or 0 written by writeToParcel.
        empty = in.readByte() != 0;
        alarmtype = in.readString();
        lon = in.readString();
        lat = in.readString();
        GPSTime = in.readString();
    }

    public static final Creator<NewAlarmBean> CREATOR = new Creator<NewAlarmBean>() {
        @Override
        public NewAlarmBean createFromParcel(Parcel in) {
            return new NewAlarmBean(in);
        }

        @Override
        public NewAlarmBean[] newArray(int size) {
            return new NewAlarmBean[size];
        }
    };

    public boolean isEmpty() {
        return empty;
    }

    public String getAlarmtype() {
        return alarmtype;
    }

    public String getLon() {
        return lon;
    }

    public String getLat() {
        return lat;
    }

    public String getGPSTime() {
        return GPSTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order (byte, then alarmtype, lon, lat, GPSTime) is the contract with the Parcel
        // constructor; changing one side alone misreads every later field.
        dest.writeByte((byte) (empty ? 1 : 0));
        dest.writeString(alarmtype);
        dest.writeString(lon);
        dest.writeString(lat);
        dest.writeString(GPSTime);
    }
}
