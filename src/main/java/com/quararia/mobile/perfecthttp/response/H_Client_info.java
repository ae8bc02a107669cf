/*
 * Holds errcode, msg and a vehicle's client details as Strings: car_owner_name, car_license_num,
 * terminal_num, engin_num, service_end_time and veh_team. The fields are private with no setters,
 * so only reflection fills them, and any unset field is null. service_end_time is a String, so
 * comparing it with a date needs parsing first.
 */
package com.quararia.mobile.perfecthttp.response;

public class H_Client_info {
    private int errcode;
    private String msg;
    private String car_owner_name;
    private String car_license_num;
    private String terminal_num;
    private String engin_num;
    private String service_end_time;
    private String veh_team;

    public String getVeh_team() {
        return veh_team;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    public String getCar_owner_name() {
        return car_owner_name;
    }

    public String getCar_license_num() {
        return car_license_num;
    }

    public String getTerminal_num() {
        return terminal_num;
    }

    public String getEngin_num() {
        return engin_num;
    }

    public String getService_end_time() {
        return service_end_time;
    }
}
