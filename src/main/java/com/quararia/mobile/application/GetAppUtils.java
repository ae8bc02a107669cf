package com.quararia.mobile.application;

import com.quararia.mobile.perfecthttp.response.Login_bd_single;
import com.quararia.mobile.perfecthttp.response.Login_h_single;

/**
 * The current car of either platform: the H car when one is chosen, otherwise the BD account.
 * On H the object id also names the terminal; on BD the cid names both.
 */
public class GetAppUtils {

    public static String getTermanalNum(MapKeyApplication application) {
        Login_h_single h = application.getLoginHSingle();
        return h != null ? h.getObjectId() : application.getLoginBdSingle().getCid();
    }

    public static String getCarnum(MapKeyApplication application) {
        Login_h_single h = application.getLoginHSingle();
        return h != null ? h.getCarLicenseNum() : application.getLoginBdSingle().getCcarid();
    }

    public static String getGroupName(MapKeyApplication application) {
        Login_h_single h = application.getLoginHSingle();
        Login_bd_single bd = application.getLoginBdSingle();
        String name = h != null ? h.getCarOwnerName() : bd.getCowner();
        return name == null ? "" : name;
    }

    public static String getObjectID(MapKeyApplication application) {
        Login_h_single h = application.getLoginHSingle();
        return h != null ? h.getObjectId() : application.getLoginBdSingle().getCid();
    }
}
