/*
 * Exercises ForkliftControlActivity, where every test starts already linked because openForklift
 * connects before returning. Besides driving and the horn, it checks the fork motor: U and D carry
 * the stored speed, and T is sent when a fork button is let go or its touch is cancelled. It also
 * checks the fork dialog, which runs a typed speed before saving it.
 */
package com.lanvotro.smarsapp;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;

public class ForkliftControlActivityTest extends ScreenTest {

    private ForkliftControlActivity openForklift() throws Exception {
        ForkliftControlActivity forklift = open(SketchArduino.PLAY_FORKLIFT_MOD, ForkliftControlActivity.class);
        connect(forklift);
        return forklift;
    }

    @Test
    public void drivesWithTheInnerSideAtOneFifthAndHonks() throws Exception {
        ForkliftControlActivity forklift = openForklift();

        // Down, then right: backward at full speed, then the right side drops to a fifth, 051 of
        // 255.
        press(forklift.lyrImgBtnDown);
        press(forklift.lyrImgBtnRight);
        assertEquals("B255255\r\nB255051\r\n", sent());
        forklift.imgBtnHorn.performClick();
        assertEquals("H\r\n", sent());
    }

    @Test
    public void forkButtonsSendTheSavedSpeedAndTOnRelease() throws Exception {
        ForkliftControlActivity forklift = openForklift();
        // The fork speed is stored before the press, so the buttons use 090 instead of the 255 the
        // dialog first shows.
        Preferences.setM3Forklift(forklift, "090");

        press(forklift.lyrImgBtnForkUp);
        release(forklift.lyrImgBtnForkUp);
        assertEquals("U090\r\nT\r\n", sent());
        press(forklift.lyrImgBtnForkDown);
        release(forklift.lyrImgBtnForkDown);
        assertEquals("D090\r\nT\r\n", sent());
        // A cancelled touch ends the fork move with T, just as a release does.
        press(forklift.lyrImgBtnForkUp);
        cancel(forklift.lyrImgBtnForkUp);
        assertEquals("U090\r\nT\r\n", sent());
    }

    @Test
    public void servoBarStartsAt25AndSendsV() throws Exception {
        ForkliftControlActivity forklift = openForklift();
        // The servo bar opens at 25 rather than 0.
        assertEquals(25, forklift.seekBarServo.getProgress());

        forklift.seekBarServo.setProgress(7);
        assertEquals("V007\r\n", sent());
    }

    @Test
    public void forkDialogTestsTheTypedSpeedStopsTheForkAndSavesIt() throws Exception {
        ForkliftControlActivity forklift = openForklift();
        tapMenu(forklift, R.id.adj_fork_up_down);
        Dialog dialog = dialog();
        EditText m3 = dialog.findViewById(R.id.m3_speed);
        assertEquals("255", m3.getText().toString());
        // The typed 80 drives the dialog's own fork buttons before anything is saved, sent padded
        // as 080. Saving then stores it in that same padded form.
        m3.setText("80");

        View up = dialog.findViewById(R.id.lyrAlertForkUp);
        press(up);
        release(up);
        assertEquals("U080\r\nT\r\n", sent());
        View down = dialog.findViewById(R.id.lyrAlertForkDown);
        press(down);
        release(down);
        assertEquals("D080\r\nT\r\n", sent());

        save(dialog);
        assertEquals("080", Preferences.getM3Forklift(forklift));
    }

    @Test
    public void clearedFieldsAreSavedAsZero() throws Exception {
        ForkliftControlActivity forklift = openForklift();
        // Both the forward dialog's m2 field and the fork dialog's m3 field save a cleared field
        // as "000".
        saveCleared(forklift, R.id.adj_forward, R.id.m2Speed);
        saveCleared(forklift, R.id.adj_fork_up_down, R.id.m3_speed);
        assertEquals("000", Preferences.getForwardM2Remote(forklift));
        assertEquals("000", Preferences.getM3Forklift(forklift));
    }

    @Test
    public void cancelledAndRotatedArrowsStop() throws Exception {
        ForkliftControlActivity forklift = openForklift();
        assertCancelledAndRotatedArrowsStop(forklift);
    }
}
