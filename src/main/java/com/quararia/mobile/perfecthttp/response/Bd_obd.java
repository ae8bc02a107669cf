/*
 * Holds errcode, msg and a set of readings named c1 onward, some double and some String. The
 * fields are private with no setters, so only reflection fills them. An unset double stays 0.0,
 * which cannot be told apart from a real zero reading, while an unset String stays null. Callers
 * must treat the two kinds differently when showing them.
 */
package com.quararia.mobile.perfecthttp.response;

public class Bd_obd {
    private int errcode;
    private String msg;
    private double c1;
    private String c2;
    private String c3;
    private double c4;
    private double c5;
    private String c6;
    private double c7;
    private double c8;
    private double c9;
    private String c10;
    private String c13;
    private String c14;
    private String c15;

    public int getErrcode() {
        return errcode;
    }

    public String getMsg() {
        return msg;
    }

    public double getC1() {
        return c1;
    }

    public String getC2() {
        return c2;
    }

    public String getC3() {
        return c3;
    }

    public double getC4() {
        return c4;
    }

    public double getC5() {
        return c5;
    }

    public String getC6() {
        return c6;
    }

    public double getC7() {
        return c7;
    }

    public double getC8() {
        return c8;
    }

    public double getC9() {
        return c9;
    }

    public String getC10() {
        return c10;
    }

    public String getC13() {
        return c13;
    }

    public String getC14() {
        return c14;
    }

    public String getC15() {
        return c15;
    }
}
