/*
 * Estimates walking distance, calories and duration from a step count. Distance uses the shared
 * step size, calories use the distance and the user's weight from GOConstants, and duration
 * assumes a fixed pace.
 */
package com.vellevan.ewalking.pro.util;

import com.vellevan.ewalking.pro.GOConstants;

/**
 * 由步数估算距离、热量和用时。
 */
public class UtilUserInfoCal {

    /** 资料里没有体重时按 60 kg 计算 */
    private static final double DEFAULT_WEIGHT_KG = 60;
    /** 步行节奏：每秒 2 步 */
    private static final int STEPS_PER_SECOND = 2;

    /** 距离，单位公里：步数 × 步长(米) / 1000 */
    public static double getDistance(int steps) {
        // With a stepSize of 0.7, 10000 steps give 7.0.
        return steps * GOConstants.stepSize / 1000.0;
    }

    /** 热量，单位千卡：体重(kg) × 距离(km) × 1.036 */
    public static int getCal(int steps) {
        double weight = DEFAULT_WEIGHT_KG;
        // A missing user record or a weight of 0 or less both fall back to 60 kg.
        if (GOConstants.userInfo != null && GOConstants.userInfo.getWeight() > 0) {
            weight = GOConstants.userInfo.getWeight();
        }
        // At 60 kg and 7.0 km: 60 × 7.0 × 1.036 = 435.12, truncated to 435.
        return (int) (weight * getDistance(steps) * 1.036);
    }

    /** 用时，单位秒 */
    public static int getTime(int steps) {
        // Integer division drops half seconds: 10001 steps give 5000.
        return steps / STEPS_PER_SECOND;
    }
}
