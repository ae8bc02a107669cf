/*
 * Reply listing packages: errcode, msg and packageList, whose PackageListBean items hold string
 * fields for packageName, price, serviceyear, cardyear, insuranceyear and remark. Because price is
 * a string, any arithmetic on it needs parsing first.
 */
package com.quararia.mobile.perfecthttp.response;

import java.util.List;

public class H_package_get {
    private int errcode;
    private String msg;
    private List<PackageListBean> packageList;

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    public List<PackageListBean> getPackageList() {
        return packageList;
    }

    public static class PackageListBean {
        private String packageName;
        private String price;
        private String serviceyear;
        private String cardyear;
        private String insuranceyear;
        private String remark;
        /**
         * checked is the only field with a setter, so it can change after the reply is read; it
         * starts out false.
         */
        private boolean checked;

        public String getPackageName() {
            return packageName;
        }

        public String getPrice() {
            return price;
        }

        public String getServiceyear() {
            return serviceyear;
        }

        public String getCardyear() {
            return cardyear;
        }

        public String getInsuranceyear() {
            return insuranceyear;
        }

        public String getRemark() {
            return remark;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
