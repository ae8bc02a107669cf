/*
 * Holds account and device fields, three ints and nine Strings, and carries them across an Android
 * Parcel. writeToParcel writes the twelve fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. These two lists are the only
 * contract between the sides, so a field that is added or moved in one must change in exactly the
 * same way in the other.
 */
package com.quararia.mobile.perfecthttp.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * BD account and device info. Parcelable because the client screens pass it on as an extra.
 */
public class Bd_info_get implements Parcelable {
    private int errcode;
    private String msg;
    private String cid;
    private String cname;
    private String cowner;
    private String ccarid;
    private String clink;
    private String cendtime;
    private int czhuangtai;
    private int etype;
    private String ecolor;
    private String brands;

    /**
     * Leaves every field at its Java default; the fields are private with no setters, so after
     * this constructor only reflection fills them.
     */
    public Bd_info_get() {
    }

    /**
     * Reads fields in exactly the order writeToParcel uses: one int, six Strings, two ints, then
     * two Strings. Reading out of step would hand every later field the wrong value.
     */
    protected Bd_info_get(Parcel in) {
        errcode = in.readInt();
        msg = in.readString();
        cid = in.readString();
        cname = in.readString();
        cowner = in.readString();
        ccarid = in.readString();
        clink = in.readString();
        cendtime = in.readString();
        czhuangtai = in.readInt();
        etype = in.readInt();
        ecolor = in.readString();
        brands = in.readString();
    }

    /**
     * Android requires this public static CREATOR in order to rebuild the object when a Bundle or
     * Intent extra is unparceled.
     */
    public static final Creator<Bd_info_get> CREATOR = new Creator<Bd_info_get>() {
        @Override
        public Bd_info_get createFromParcel(Parcel in) {
            return new Bd_info_get(in);
        }

        @Override
        public Bd_info_get[] newArray(int size) {
            return new Bd_info_get[size];
        }
    };

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    public String getCid() {
        return cid;
    }

    public String getCname() {
        return cname;
    }

    public String getCowner() {
        return cowner;
    }

    public String getCcarid() {
        return ccarid;
    }

    public String getClink() {
        return clink;
    }

    public String getCendtime() {
        return cendtime;
    }

    public int getCzhuangtai() {
        return czhuangtai;
    }

    public int getEtype() {
        return etype;
    }

    public String getEcolor() {
        return ecolor;
    }

    public String getBrands() {
        return brands;
    }

    /**
     * Returning 0 reports that the contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of these writes is the wire format and must stay in step with the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errcode);
        dest.writeString(msg);
        dest.writeString(cid);
        dest.writeString(cname);
        dest.writeString(cowner);
        dest.writeString(ccarid);
        dest.writeString(clink);
        dest.writeString(cendtime);
        dest.writeInt(czhuangtai);
        dest.writeInt(etype);
        dest.writeString(ecolor);
        dest.writeString(brands);
    }
}
