/*
 * Formats a float to one decimal place, rounding exact halves down, so 0.25f gives "0.2".
 */
package com.quararia.mobile.customview;

import java.math.BigDecimal;

/**
 * 关于String类型的扩展方法
 */
public class StringUtil {
    /**
     * 浮点数限制一位小数
     */
    public static String floatFormat(float number) {
        // The float's exact binary value is used, so 0.15f (slightly above 0.15) rounds to "0.2".
        BigDecimal bd = new BigDecimal(number);
        bd = bd.setScale(1, BigDecimal.ROUND_HALF_DOWN);
        return bd.toString();
    }
}
