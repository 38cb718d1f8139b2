package com.lanvotro.smarsapp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings, kept in one SharedPreferences file. Motor speeds are stored as the
 * three-digit strings the commands are built from ("255" when nothing was saved).
 */
public class Preferences {
    private static final String FILE = "smarsapp_settings";
    private static final String FULL_SPEED = "255";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    private static void setString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    private static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    private static void setBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getForwardM1Remote(Context context) {
        return getString(context, "forward_m1_remote", FULL_SPEED);
    }

    public static void setForwardM1Remote(Context context, String speed) {
        setString(context, "forward_m1_remote", speed);
    }

    public static String getForwardM2Remote(Context context) {
        return getString(context, "forward_m2_remote", FULL_SPEED);
    }

    public static void setForwardM2Remote(Context context, String speed) {
        setString(context, "forward_m2_remote", speed);
    }

    public static String getBackwardM1Remote(Context context) {
        return getString(context, "backward_m1_remote", FULL_SPEED);
    }

    public static void setBackwardM1Remote(Context context, String speed) {
        setString(context, "backward_m1_remote", speed);
    }

    public static String getBackwardM2Remote(Context context) {
        return getString(context, "backward_m2_remote", FULL_SPEED);
    }

    public static void setBackwardM2Remote(Context context, String speed) {
        setString(context, "backward_m2_remote", speed);
    }

    /** The arm servo's saved "up" position, three digits. */
    public static String getArmUp(Context context) {
        return getString(context, "arm_up", "070");
    }

    public static void setArmUp(Context context, String position) {
        setString(context, "arm_up", position);
    }

    /** The arm servo's saved "down" position, three digits. */
    public static String getArmDown(Context context) {
        return getString(context, "arm_down", "000");
    }

    public static void setArmDown(Context context, String position) {
        setString(context, "arm_down", position);
    }

    /** The fork motor (M3) speed, three digits. */
    public static String getM3Forklift(Context context) {
        return getString(context, "m3_forklift", FULL_SPEED);
    }

    public static void setM3Forklift(Context context, String speed) {
        setString(context, "m3_forklift", speed);
    }

    public static boolean getLockPress(Context context) {
        return getBoolean(context, "lock_press");
    }

    public static void setLockPress(Context context, boolean lockPress) {
        setBoolean(context, "lock_press", lockPress);
    }

    public static boolean getVibFeed(Context context) {
        return getBoolean(context, "vibration_feedback");
    }

    public static void setVibFeed(Context context, boolean vibration) {
        setBoolean(context, "vibration_feedback", vibration);
    }

    public static String getSubTitle(Context context) {
        return getString(context, "subtitle", "");
    }

    public static void setSubTitle(Context context, String subTitle) {
        setString(context, "subtitle", subTitle);
    }

    public static boolean darkThemeEnabled(Context context) {
        return getBoolean(context, "dark_theme");
    }

    public static boolean blackThemeEnabled(Context context) {
        return getBoolean(context, "black_theme");
    }

    /** Sets the dark, black or (by default) light app theme; call before the layout is inflated. */
    public static void applySettingsTheme(Activity activity) {
        if (darkThemeEnabled(activity)) {
            activity.setTheme(R.style.AppTheme_Dark);
        } else if (blackThemeEnabled(activity)) {
            activity.setTheme(R.style.AppTheme_Black);
        } else {
            activity.setTheme(R.style.AppTheme);
        }
    }

    /** Lays the code view colours that match the app theme over the activity's theme. */
    public static void applySettingsCodeviewTheme(Activity activity) {
        if (darkThemeEnabled(activity)) {
            activity.getTheme().applyStyle(R.style.CodeviewDark, true);
        } else if (blackThemeEnabled(activity)) {
            activity.getTheme().applyStyle(R.style.CodeviewBlack, true);
        } else {
            activity.getTheme().applyStyle(R.style.CodeviewLight, true);
        }
    }
}
