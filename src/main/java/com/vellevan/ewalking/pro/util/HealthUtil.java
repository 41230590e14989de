/*
 * Computes a truncated BMI from weight and height, and maps a BMI value to one of four adult
 * categories split at 18.5, 24 and 28.
 */
package com.vellevan.ewalking.pro.util;

/**
 * BMI 计算与中国成人 BMI 分级。
 */
public class HealthUtil {

    /** BMI = 体重(kg) / 身高(m)²，舍去小数 */
    public static int calcBMI(float weightKg, int heightCm) {
        float heightM = heightCm / 100f;
        // The cast truncates rather than rounds: 70 kg at 175 cm gives 70 / 3.0625 = 22.86,
        // returned as 22, which getBMIByValue reports as "正常".
        return (int) (weightKg / (heightM * heightM));
    }

    public static String getBMIByValue(double bmi) {
        if (bmi < 18.5) {
            return "偏瘦";
        } else if (bmi < 24) {
            return "正常";
        } else if (bmi < 28) {
            return "偏胖";
        }
        return "肥胖";
    }
}
