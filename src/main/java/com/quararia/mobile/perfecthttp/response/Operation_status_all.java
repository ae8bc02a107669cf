/*
 * Reply carrying only errcode and msg, plus a nested OperationListBean type that declares no
 * members.
 */
package com.quararia.mobile.perfecthttp.response;

public class Operation_status_all {
    private int errcode;
    private String msg;

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    public static class OperationListBean {
    }
}
