/*
 * Double arithmetic done through BigDecimal so that decimal digits are not lost to binary
 * rounding. Results are truncated toward zero (ROUND_DOWN) to two decimals, or to decimalPoint
 * places for mul.
 */
package com.garbetix.lkapp.utils

import java.math.BigDecimal

/**
 * 描述:计算工具类
 */
object KotlinCommonUtil {
    const val DECIMAL_POINT_NUMBER = 2

    /**
     * 加法运算first + second，结果保留两位小数（舍去多余位）
     * @return 两个参数的和
     */
    @JvmStatic
    fun add(first: Double, second: Double): Double {
        // BigDecimal.valueOf(Double) uses the double's shortest decimal form. ROUND_DOWN then truncates
        // toward zero, so 1.239 gives 1.23 and -1.239 gives -1.23.
        val b1 = BigDecimal.valueOf(first)
        val b2 = BigDecimal.valueOf(second)
        return b1.add(b2).setScale(DECIMAL_POINT_NUMBER, BigDecimal.ROUND_DOWN).toDouble()
    }

    /**
     * 减法运算first - second，结果保留两位小数（舍去多余位）
     * @return 两个参数的差
     */
    @JvmStatic
    fun sub(first: Double, second: Double): Double {
        // Example: 5.0 - 1.239 = 3.761, which is truncated to 3.76.
        val b1 = BigDecimal.valueOf(first)
        val b2 = BigDecimal.valueOf(second)
        return b1.subtract(b2).setScale(DECIMAL_POINT_NUMBER, BigDecimal.ROUND_DOWN).toDouble()
    }

    /**
     * Example: 1.5 * 1.25 = 1.875, which gives 1.87 at the default scale of 2.
     */
    @JvmStatic
    fun mul(first: Double, second: Double, decimalPoint: Int = 2): Double {
        val b1 = BigDecimal.valueOf(first)
        val b2 = BigDecimal.valueOf(second)
        return b1.multiply(b2).setScale(decimalPoint, BigDecimal.ROUND_DOWN).toDouble()
    }

    @JvmStatic
    fun div(first: Double, second: Double): Double {
        val b1 = BigDecimal.valueOf(first)
        val b2 = BigDecimal.valueOf(second)
        // 10 / 3 gives 3.33. A second value of 0 makes divide throw ArithmeticException.
        return b1.divide(b2, DECIMAL_POINT_NUMBER, BigDecimal.ROUND_DOWN).toDouble()
    }
}
