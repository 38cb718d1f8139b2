/*
 * Drives ClawControlActivity through the shared ScreenTest helpers and checks the exact command
 * text written to the linked robot and the arm positions it stores. Each sent() check holds the
 * commands written since the previous check, each ending in "\r\n".
 */
package com.lanvotro.smarsapp;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;

import org.junit.Test;

public class ClawControlActivityTest extends ScreenTest {

    private ClawControlActivity openClaw() {
        return open(SketchArduino.PLAY_CLAW_MOD, ClawControlActivity.class);
    }

    @Test
    public void drivesWithTheInnerSideAtOneFifth() throws Exception {
        ClawControlActivity claw = openClaw();
        connect(claw);

        press(claw.lyrImgBtnUp);
        press(claw.lyrImgBtnRight);
        assertEquals("F255255\r\nF255051\r\n", sent());
        release(claw.lyrImgBtnRight);
        release(claw.lyrImgBtnUp);
        assertEquals("F255255\r\nS\r\n", sent());
    }

    @Test
    public void armAndTiltBarsSendGAndV() throws Exception {
        ClawControlActivity claw = openClaw();
        connect(claw);

        claw.sbServoArm.setProgress(35);
        assertEquals("G035\r\n", sent());
        assertEquals("35", claw.tvSbArm.getText().toString());
        // The tilt bar does not send its progress unchanged: progress 30 goes out as V120. The arm
        // bar sends 35 as G035.
        claw.sbServoAngle.setProgress(30);
        assertEquals("V120\r\n", sent());
    }

    @Test
    public void armDialogFillsFromAndSavesPaddedPositions() {
        ClawControlActivity claw = openClaw();
        tapMenu(claw, R.id.adj_arm_up_down);
        Dialog dialog = dialog();
        EditText up = dialog.findViewById(R.id.armUp);
        EditText down = dialog.findViewById(R.id.armDown);
        assertEquals("070", up.getText().toString());
        assertEquals("000", down.getText().toString());

        // Appending 1 would give 71, which the field's range refuses, so the text stays 7. Saving
        // pads 7 to "007" and 45 to "045".
        up.setText("7");
        up.append("1");
        assertEquals("7", up.getText().toString());
        down.setText("45");
        save(dialog);

        assertEquals("007", Preferences.getArmUp(claw));
        assertEquals("045", Preferences.getArmDown(claw));
    }

    @Test
    public void playWithoutConnectionSaysNotConnected() throws Exception {
        ClawControlActivity claw = openClaw();
        tapMenu(claw, R.id.play);
        assertEquals("Not connected: connect to the robot first", snackbar(claw));
        // With no link, the play action only shows the message and writes nothing.
        assertEquals("", sent());
    }

    @Test
    public void cancelledAndRotatedArrowsStop() throws Exception {
        ClawControlActivity claw = openClaw();
        connect(claw);
        assertCancelledAndRotatedArrowsStop(claw);
    }

    @Test
    public void clearedFieldsAreSavedAsZero() {
        assertClearedFieldsSaveAsZero(openClaw());
    }
}
