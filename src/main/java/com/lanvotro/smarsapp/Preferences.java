/*
 * Reads and writes the app's saved settings through static helpers over one private
 * SharedPreferences file, so any Context of the app sees the same values. Most settings have a
 * getter, which supplies a default when the key was never written, and a setter that stores the
 * value unchecked. Any padding or validation is done by the callers. Speeds and servo positions
 * stay strings so they can go into command text unchanged. With the defaults, the block test
 * expects a forward block to be sent as F2552551000. The two theme methods only read the theme
 * flags.
 */
package com.lanvotro.smarsapp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings, kept in one SharedPreferences file. Motor speeds are stored as the
 * three-digit strings the commands are built from ("255" when nothing was saved).
 */
public class Preferences {
    /**
     * All keys live in this one file, so renaming it would leave the settings saved earlier
     * unread.
     */
    private static final String FILE = "smarsapp_settings";
    /**
     * Default for the motor speeds, already three digits, so it drops into a command as is: F +
     * 255 + 255 + 1000 gives F2552551000.
     */
    private static final String FULL_SPEED = "255";

    /**
     * Opened on each call. MODE_PRIVATE keeps the file to this app, and the platform caches the
     * opened file, so repeated calls do not reread it from disk.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * defValue comes back only when the key was never written; a stored empty string is returned
     * as it is.
     */
    private static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    private static void setString(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background. A
        // read straight after a set therefore already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Each flag read through here defaults to false, so lock press, vibration and both dark themes
     * start off.
     */
    private static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    private static void setBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * The _remote keys are separate from the block speed keys below, so adjusting one set of
     * speeds leaves the other untouched.
     */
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
        // When nothing was saved, up is 070 and down is 000.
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

    // Command blocks: each block's command name ("" while empty), and the speeds and
    // delays (milliseconds) that the blocks' codes are built from.

    public static String getBlock1(Context context) {
        // An empty string means the block holds no command. The block test expects such a block to
        // send only a line break, \r\n.
        return getString(context, "block1", "");
    }

    /**
     * Stores the command's display name, for example Move Forward, which the block test reads back
     * after a choice.
     */
    public static void setBlock1(Context context, String command) {
        setString(context, "block1", command);
    }

    public static String getBlock2(Context context) {
        return getString(context, "block2", "");
    }

    public static void setBlock2(Context context, String command) {
        setString(context, "block2", command);
    }

    public static String getBlock3(Context context) {
        return getString(context, "block3", "");
    }

    public static void setBlock3(Context context, String command) {
        setString(context, "block3", command);
    }

    public static String getBlock4(Context context) {
        return getString(context, "block4", "");
    }

    public static void setBlock4(Context context, String command) {
        setString(context, "block4", command);
    }

    public static String getBlock5(Context context) {
        return getString(context, "block5", "");
    }

    public static void setBlock5(Context context, String command) {
        setString(context, "block5", command);
    }

    public static String getBlock6(Context context) {
        return getString(context, "block6", "");
    }

    public static void setBlock6(Context context, String command) {
        setString(context, "block6", command);
    }

    public static String getBlock7(Context context) {
        return getString(context, "block7", "");
    }

    public static void setBlock7(Context context, String command) {
        setString(context, "block7", command);
    }

    public static String getBlock8(Context context) {
        return getString(context, "block8", "");
    }

    public static void setBlock8(Context context, String command) {
        setString(context, "block8", command);
    }

    public static String getBlock9(Context context) {
        return getString(context, "block9", "");
    }

    public static void setBlock9(Context context, String command) {
        setString(context, "block9", command);
    }

    /**
     * Block 20 is the last slot. In the block test, play sends 20 lines after the leading line
     * break.
     */
    public static String getBlock10(Context context) {
        return getString(context, "block10", "");
    }

    public static void setBlock10(Context context, String command) {
        setString(context, "block10", command);
    }

    public static String getBlock11(Context context) {
        return getString(context, "block11", "");
    }

    public static void setBlock11(Context context, String command) {
        setString(context, "block11", command);
    }

    public static String getBlock12(Context context) {
        return getString(context, "block12", "");
    }

    public static void setBlock12(Context context, String command) {
        setString(context, "block12", command);
    }

    public static String getBlock13(Context context) {
        return getString(context, "block13", "");
    }

    public static void setBlock13(Context context, String command) {
        setString(context, "block13", command);
    }

    public static String getBlock14(Context context) {
        return getString(context, "block14", "");
    }

    public static void setBlock14(Context context, String command) {
        setString(context, "block14", command);
    }

    public static String getBlock15(Context context) {
        return getString(context, "block15", "");
    }

    public static void setBlock15(Context context, String command) {
        setString(context, "block15", command);
    }

    public static String getBlock16(Context context) {
        return getString(context, "block16", "");
    }

    public static void setBlock16(Context context, String command) {
        setString(context, "block16", command);
    }

    public static String getBlock17(Context context) {
        return getString(context, "block17", "");
    }

    public static void setBlock17(Context context, String command) {
        setString(context, "block17", command);
    }

    public static String getBlock18(Context context) {
        return getString(context, "block18", "");
    }

    public static void setBlock18(Context context, String command) {
        setString(context, "block18", command);
    }

    public static String getBlock19(Context context) {
        return getString(context, "block19", "");
    }

    public static void setBlock19(Context context, String command) {
        setString(context, "block19", command);
    }

    public static String getBlock20(Context context) {
        return getString(context, "block20", "");
    }

    public static void setBlock20(Context context, String command) {
        setString(context, "block20", command);
    }

    /**
     * Speeds for the forward block. The block test types 90 in the dialog and then reads back 090
     * here, so the value is padded to three digits before this setter is called.
     */
    public static String getForwardM1(Context context) {
        return getString(context, "forward_m1", FULL_SPEED);
    }

    public static void setForwardM1(Context context, String speed) {
        setString(context, "forward_m1", speed);
    }

    public static String getForwardM2(Context context) {
        return getString(context, "forward_m2", FULL_SPEED);
    }

    public static void setForwardM2(Context context, String speed) {
        setString(context, "forward_m2", speed);
    }

    /**
     * Right turn speeds. With both at the default and a 300 ms delay, the block test expects
     * R255255300.
     */
    public static String getRightM1(Context context) {
        return getString(context, "right_m1", FULL_SPEED);
    }

    public static void setRightM1(Context context, String speed) {
        setString(context, "right_m1", speed);
    }

    public static String getRightM2(Context context) {
        return getString(context, "right_m2", FULL_SPEED);
    }

    public static void setRightM2(Context context, String speed) {
        setString(context, "right_m2", speed);
    }

    /**
     * Left turn speeds. With M1 emptied and M2 set to 5, the block test expects L000005500, so the
     * emptied field counts as 000.
     */
    public static String getLeftM1(Context context) {
        return getString(context, "left_m1", FULL_SPEED);
    }

    public static void setLeftM1(Context context, String speed) {
        setString(context, "left_m1", speed);
    }

    public static String getLeftM2(Context context) {
        return getString(context, "left_m2", FULL_SPEED);
    }

    public static void setLeftM2(Context context, String speed) {
        setString(context, "left_m2", speed);
    }

    /**
     * Delays are milliseconds kept as text and are not padded: 1000 and 300 both appear as typed,
     * in F2552551000 and R255255300.
     */
    public static String getForwardDelay(Context context) {
        return getString(context, "forward_delay", "1000");
    }

    public static void setForwardDelay(Context context, String delay) {
        setString(context, "forward_delay", delay);
    }

    /**
     * Turns default to 500 ms, half the forward default.
     */
    public static String getRightDelay(Context context) {
        return getString(context, "right_delay", "500");
    }

    public static void setRightDelay(Context context, String delay) {
        setString(context, "right_delay", delay);
    }

    public static String getLeftDelay(Context context) {
        return getString(context, "left_delay", "500");
    }

    public static void setLeftDelay(Context context, String delay) {
        setString(context, "left_delay", delay);
    }

    /**
     * A stop block carries only this delay after its S. The default gives S1000, and the test's
     * value of 250 gives S250.
     */
    public static String getStopDelay(Context context) {
        return getString(context, "stop_delay", "1000");
    }

    public static void setStopDelay(Context context, String delay) {
        setString(context, "stop_delay", delay);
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

    /**
     * An empty string until a subtitle has been saved.
     */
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
        // Dark is checked first, so dark wins when both the dark and the black flags are set. With
        // neither flag set, the light AppTheme is applied.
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
            // applyStyle with force true overwrites attributes the theme already has, so these
            // code view colours replace the base theme's. The dark-before-black order is the same
            // as in applySettingsTheme.
            activity.getTheme().applyStyle(R.style.CodeviewDark, true);
        } else if (blackThemeEnabled(activity)) {
            activity.getTheme().applyStyle(R.style.CodeviewBlack, true);
        } else {
            activity.getTheme().applyStyle(R.style.CodeviewLight, true);
        }
    }
}
