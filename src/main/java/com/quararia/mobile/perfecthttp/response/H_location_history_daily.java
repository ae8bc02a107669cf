/*
 * Reply for a day's location history: errcode, msg and a list of LocationListBean segments, each
 * holding a start time, a duration string, a mileage and a list of LocListBean points. Both bean
 * levels implement Parcelable by hand: writeToParcel writes the fields in a fixed order, and the
 * protected Parcel constructor, reached through the static CREATOR, reads them back in that same
 * order. A segment parcels its point list with writeTypedList, which calls each point's own
 * writeToParcel, so one parcel carries the whole nested track.
 */
package com.quararia.mobile.perfecthttp.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A day's track, split into driving segments. The segment and point beans are Parcelable because a
 * segment is passed to HistoryShowActivity as an extra.
 */
public class H_location_history_daily {
    private int errcode;
    private String msg;
    private List<LocationListBean> locationList;

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    public List<LocationListBean> getLocationList() {
        return locationList;
    }

    public static class LocationListBean implements Parcelable {
        private String startTime;
        private String duration;
        private double totalMile;
        private List<LocListBean> locList;

        /**
         * The public no-arg constructor keeps the bean creatable without a Parcel; all fields stay
         * null or 0.0 until they are set.
         */
        public LocationListBean() {
        }

        /**
         * Reads in exactly the order writeToParcel writes: two strings, a double, then the typed
         * point list. Swapping any step shifts every later read.
         */
        protected LocationListBean(Parcel in) {
            startTime = in.readString();
            duration = in.readString();
            totalMile = in.readDouble();
            // readTypedList fills a list it is given rather than returning one, so an empty
            // ArrayList is created first.
            locList = new ArrayList<LocListBean>();
            in.readTypedList(locList, LocListBean.CREATOR);
        }

        /**
         * CREATOR is the static field the Parcelable mechanism looks up to rebuild instances;
         * newArray supplies typed arrays of the requested size.
         */
        public static final Creator<LocationListBean> CREATOR = new Creator<LocationListBean>() {
            @Override
            public LocationListBean createFromParcel(Parcel in) {
                return new LocationListBean(in);
            }

            @Override
            public LocationListBean[] newArray(int size) {
                return new LocationListBean[size];
            }
        };

        public String getStartTime() {
            return startTime;
        }

        public String getDuration() {
            return duration;
        }

        public double getTotalMile() {
            return totalMile;
        }

        public List<LocListBean> getLocList() {
            return locList;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(startTime);
            dest.writeString(duration);
            dest.writeDouble(totalMile);
            // writeTypedList calls LocListBean.writeToParcel once for each point in the list.
            dest.writeTypedList(locList);
        }

        public static class LocListBean implements Parcelable {
            private double lat;
            private double lon;
            private int direct;
            private double speed;
            private String gpsTime;
            private String rcvTime;

            public LocListBean() {
            }

            /**
             * Reads lat, lon, direct, speed, gpsTime and rcvTime as double, double, int, double,
             * string, string, which matches the order used by writeToParcel below.
             */
            protected LocListBean(Parcel in) {
                lat = in.readDouble();
                lon = in.readDouble();
                direct = in.readInt();
                speed = in.readDouble();
                gpsTime = in.readString();
                rcvTime = in.readString();
            }

            public static final Creator<LocListBean> CREATOR = new Creator<LocListBean>() {
                @Override
                public LocListBean createFromParcel(Parcel in) {
                    return new LocListBean(in);
                }

                @Override
                public LocListBean[] newArray(int size) {
                    return new LocListBean[size];
                }
            };

            public double getLat() {
                return lat;
            }

            public double getLon() {
                return lon;
            }

            public int getDirect() {
                return direct;
            }

            public double getSpeed() {
                return speed;
            }

            public String getGpsTime() {
                return gpsTime;
            }

            public String getRcvTime() {
                return rcvTime;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeDouble(lat);
                dest.writeDouble(lon);
                dest.writeInt(direct);
                dest.writeDouble(speed);
                dest.writeString(gpsTime);
                dest.writeString(rcvTime);
            }
        }
    }
}
