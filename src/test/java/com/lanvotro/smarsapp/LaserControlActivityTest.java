/*
 * Checks LaserControlActivity, which openLaser connects before every test: forward-right driving
 * with the inner side at a fifth, the three numbered buttons, the servo bar, and the stored arm
 * positions.
 */
package com.lanvotro.smarsapp;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;

import org.junit.Test;

public class LaserControlActivityTest extends ScreenTest {

    private LaserControlActivity openLaser() throws Exception {
        LaserControlActivity laser = open(SketchArduino.PLAY_LASER_MOD, LaserControlActivity.class);
        connect(laser);
        return laser;
    }

    @Test
    public void drivesWithTheInnerSideAtOneFifth() throws Exception {
        LaserControlActivity laser = openLaser();

        press(laser.lyrImgBtnUp);
        press(laser.lyrImgBtnRight);
        assertEquals("F255255\r\nF255051\r\n", sent());
    }

    @Test
    public void numberedButtonsSendXYZ() throws Exception {
        LaserControlActivity laser = openLaser();

        // Buttons 1, 2 and 3 send X, Y and Z, in the order they are clicked.
        laser.imgBtn1.performClick();
        laser.imgBtn2.performClick();
        laser.imgBtn3.performClick();
        assertEquals("X\r\nY\r\nZ\r\n", sent());
    }

    @Test
    public void servoBarSendsV() throws Exception {
        LaserControlActivity laser = openLaser();

        // Progress 170 is sent unchanged as V170.
        laser.seekBarServo.setProgress(170);
        assertEquals("V170\r\n", sent());
    }

    @Test
    public void armDialogSavesPaddedPositions() throws Exception {
        LaserControlActivity laser = openLaser();
        tapMenu(laser, R.id.adj_arm_up_down);
        Dialog dialog = dialog();
        EditText up = dialog.findViewById(R.id.armUp);
        EditText down = dialog.findViewById(R.id.armDown);
        // 120 already has three digits and is kept as is. 3 is padded to "003".
        up.setText("120");
        down.setText("3");
        save(dialog);

        assertEquals("120", Preferences.getArmUp(laser));
        assertEquals("003", Preferences.getArmDown(laser));
    }

    @Test
    public void cancelledAndRotatedArrowsStop() throws Exception {
        LaserControlActivity laser = openLaser();
        assertCancelledAndRotatedArrowsStop(laser);
    }

    @Test
    public void clearedFieldsAreSavedAsZero() throws Exception {
        assertClearedFieldsSaveAsZero(openLaser());
    }
}
