/*
 * Response type with no fields, so Gson mapping into it keeps no data.
 */
package com.quararia.mobile.perfecthttp.response;

public class H_Client_control {
}
