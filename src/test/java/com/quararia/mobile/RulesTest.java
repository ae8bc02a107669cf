/*
 * The tests pin the input rules and coordinate helpers the account screens use, with no screen
 * started. Both password patterns and the phone pattern are exercised through
 * BaseUtils.isMatchered, with accepted and refused inputs. The two coordinate helpers are compared
 * against fixed reference points within 1e-5 degrees.
 */
package com.quararia.mobile;

import com.quararia.mobile.base.BaseUtils;
import com.quararia.mobile.bdplatform.BdActivateActivity;
import com.quararia.mobile.bdplatform.account.BdChangepwdActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the account jobs rest on: input patterns and the coordinate conversions. */
public class RulesTest extends AppTest {
    @Test
    public void passwordPatternsTakeExactlySixDigits() {
        // Both password patterns are held to the same cases, so a change to one that lets them
        // differ fails here.
        for (String pattern : new String[]{BdActivateActivity.Pwd_PATTERN, BdChangepwdActivity.Pwd_PATTERN}) {
            // A leading zero is accepted, so the pattern counts digits and does not read a number.
            assertTrue(BaseUtils.isMatchered(pattern, "012345"));
            assertFalse(BaseUtils.isMatchered(pattern, "1234567"));
            assertFalse(BaseUtils.isMatchered(pattern, "12345"));
            assertFalse(BaseUtils.isMatchered(pattern, "12345a"));
            // A null input must give false rather than throw.
            assertFalse(BaseUtils.isMatchered(pattern, null));
        }
    }

    @Test
    public void phonePatternTakesElevenDigitMobileNumbers() {
        String pattern = BdActivateActivity.PHONE_PATTERN;
        // The accepted numbers start with 13, 15 and 18, all eleven digits long.
        for (String ok : new String[]{"13800138000", "15912345678", "18012345678", "18912345678"}) {
            assertTrue(ok, BaseUtils.isMatchered(pattern, ok));
        }
        // 154 is refused although 159 passes, so not every 15x prefix is accepted. The others fail
        // on a 12 prefix, ten or twelve digits, a comma or a letter.
        for (String bad : new String[]{"15412345678", "12345678901", "1380013800", "138001380001", "18,12345678", "1380013800a"}) {
            assertFalse(bad, BaseUtils.isMatchered(pattern, bad));
        }
    }

    /**
     * Reference values computed independently (the published WGS-84 -> GCJ-02 -> BD-09 conversion
     * as the gcoord and coordtransform libraries give it): Beijing (39.90, 116.40) and Shenzhen
     * (22.54, 114.05).
     */
    @Test
    public void gpsIsConvertedToBaiduAndAmapCoordinates() {
        // The Beijing point shifts by about +0.0077 latitude and +0.0126 longitude on its way to
        // Baidu coordinates.
        assertPoint(39.907734, 116.412628, BaseUtils.gpsTranstoBaidu(39.90, 116.40));
        assertPoint(22.542933, 114.061650, BaseUtils.gpsTranstoBaidu(22.54, 114.05));
        // gd_gpsTranstoBaidu returns an AMap LatLng, and the expected values are the GCJ-02 step
        // of the reference. For Beijing that is a shift of about +0.0014 and +0.0062.
        com.amap.api.maps.model.LatLng gcj = BaseUtils.gd_gpsTranstoBaidu(39.90, 116.40, null);
        assertEquals(39.901404, gcj.latitude, 1e-5);
        assertEquals(116.406243, gcj.longitude, 1e-5);
        gcj = BaseUtils.gd_gpsTranstoBaidu(22.54, 114.05, null);
        assertEquals(22.537267, gcj.latitude, 1e-5);
        assertEquals(114.055103, gcj.longitude, 1e-5);
    }

    /**
     * A tolerance of 1e-5 degrees is roughly one metre of latitude.
     */
    private static void assertPoint(double lat, double lon, com.baidu.mapapi.model.LatLng actual) {
        assertEquals(lat, actual.latitude, 1e-5);
        assertEquals(lon, actual.longitude, 1e-5);
    }
}
