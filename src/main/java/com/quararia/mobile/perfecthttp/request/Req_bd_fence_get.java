/*
 * Carries only the cid whose fence is read; it is stored unchecked.
 */
package com.quararia.mobile.perfecthttp.request;

public class Req_bd_fence_get {
    private String cid;

    public void setCid(String cid) {
        this.cid = cid;
    }
}
