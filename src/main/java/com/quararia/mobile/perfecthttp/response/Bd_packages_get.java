/*
 * Lists packages as items. Each ItemsBean gives pname, a double pprice, the int limits pclimit,
 * simlimit and insurlimit, and equname. Every field except checked is filled only by reflection
 * and is read through getters.
 */
package com.quararia.mobile.perfecthttp.response;

import java.util.List;

public class Bd_packages_get {
    private int errcode;
    private String msg;
    private List<ItemsBean> items;

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        private String pname;
        /**
         * pprice is a double, so sums of prices can pick up binary rounding; for example, 0.1 +
         * 0.2 gives 0.30000000000000004.
         */
        private double pprice;
        private int pclimit;
        private int simlimit;
        private int insurlimit;
        private String equname;
        /**
         * checked is the only field with a setter, so it can hold a selection made after parsing;
         * it starts false unless the reply sets it.
         */
        private boolean checked;

        public String getPname() {
            return pname;
        }

        public double getPprice() {
            return pprice;
        }

        public int getPclimit() {
            return pclimit;
        }

        public int getSimlimit() {
            return simlimit;
        }

        public int getInsurlimit() {
            return insurlimit;
        }

        public String getEquname() {
            return equname;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
