/*
 * Reply holding cars grouped by name: errcode, msg and groupList, where each GroupListBean has a
 * groupName and a carList of CarListBean items. Each car carries carLicenseNum, carOwnerName and
 * objectId strings. Reaching a car means indexing a group and then its carList, and either list
 * stays null when unset.
 */
package com.quararia.mobile.perfecthttp.response;

import java.util.List;

public class Login_h_group {
    private int errcode;
    private String msg;
    private List<GroupListBean> groupList;

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    public List<GroupListBean> getGroupList() {
        return groupList;
    }

    public static class GroupListBean {
        private String groupName;
        private List<CarListBean> carList;

        public String getGroupName() {
            return groupName;
        }

        public List<CarListBean> getCarList() {
            return carList;
        }

        public static class CarListBean {
            private String carLicenseNum;
            private String carOwnerName;
            private String objectId;

            public String getCarLicenseNum() {
                return carLicenseNum;
            }

            public String getCarOwnerName() {
                return carOwnerName;
            }

            public String getObjectId() {
                return objectId;
            }
        }
    }
}
