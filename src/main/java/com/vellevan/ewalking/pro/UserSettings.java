/*
 * Lazily creates a single instance under the class lock; the class holds no state of its own.
 */
package com.vellevan.ewalking.pro;

/**
 * 用户设置的单例入口，设置值存于 {@link Preferences}。
 */
public class UserSettings {

    private static UserSettings instance;

    private UserSettings() {
    }

    public static synchronized UserSettings getInstance() {
        if (instance == null) {
            instance = new UserSettings();
        }
        return instance;
    }
}
