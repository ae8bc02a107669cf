/*
 * Holds errcode, msg, a total and a funcList of FuncListBean entries, which expose buttonCode, ret
 * and operationTime through getters. The fields are private with no setters, so only reflection
 * fills them, and an unset funcList is null rather than empty.
 */
package com.quararia.mobile.perfecthttp.response;

import java.util.List;

public class Control_func {
    private int errcode;
    private String msg;
    /**
     * total is a separate field, so nothing here ties it to the size of funcList.
     */
    private int total;
    private List<FuncListBean> funcList;

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    public int getTotal() {
        return total;
    }

    public List<FuncListBean> getFuncList() {
        return funcList;
    }

    public static class FuncListBean {
        private String buttonCode;
        private String buttonName;
        private String ret;
        private String operationTime;

        public String getButtonCode() {
            return buttonCode;
        }

        public String getRet() {
            return ret;
        }

        public String getOperationTime() {
            return operationTime;
        }
    }
}
