/*
 * Request body with a single vehicle-team value, which Gson writes under the JSON key "veh_team".
 */
package com.quararia.mobile.perfecthttp.request;

import com.google.gson.annotations.SerializedName;

public class Req_H_package_get {
    @SerializedName("veh_team")
    private String vehTeam;

    public String getVehTeam() {
        return vehTeam;
    }

    public void setVehTeam(String vehTeam) {
        this.vehTeam = vehTeam;
    }
}
