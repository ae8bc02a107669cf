/*
 * Reply listing past payments: errcode, msg and payList, whose PayListBean items hold payTime,
 * amount, packageName and status. All four are strings, so amount and status arrive as text, and
 * nothing here parses or checks them.
 */
package com.quararia.mobile.perfecthttp.response;

import java.util.List;

public class H_pay_history {
    private int errcode;
    private String msg;
    private List<PayListBean> payList;

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    public List<PayListBean> getPayList() {
        return payList;
    }

    public static class PayListBean {
        private String payTime;
        private String amount;
        private String packageName;
        private String status;

        public String getPayTime() {
            return payTime;
        }

        public String getAmount() {
            return amount;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getStatus() {
            return status;
        }
    }
}
