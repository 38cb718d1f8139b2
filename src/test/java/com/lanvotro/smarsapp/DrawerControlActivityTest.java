/*
 * Checks DrawerControlActivity through ScreenTest: its drive commands, its single servo bar, and
 * the arm buttons that move that bar to the positions saved in the arm dialog.
 */
package com.lanvotro.smarsapp;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;

import org.junit.Test;

public class DrawerControlActivityTest extends ScreenTest {

    private DrawerControlActivity openDrawer() {
        return open(SketchArduino.PLAY_DRAWER_MOD, DrawerControlActivity.class);
    }

    @Test
    public void drivesWithTheInnerSideAtOneFifth() throws Exception {
        DrawerControlActivity drawer = openDrawer();
        connect(drawer);

        // Right alone spins at full speed. Adding down drives backward with the right side at a
        // fifth, 051 of 255. Letting go of down returns to R255255 rather than stopping.
        press(drawer.lyrImgBtnRight);
        press(drawer.lyrImgBtnDown);
        assertEquals("R255255\r\nB255051\r\n", sent());
        release(drawer.lyrImgBtnDown);
        assertEquals("R255255\r\n", sent());
    }

    @Test
    public void servoBarSendsV() throws Exception {
        DrawerControlActivity drawer = openDrawer();
        connect(drawer);

        drawer.seekBarServo.setProgress(45);
        assertEquals("V045\r\n", sent());
        // The bar's label shows the plain progress, while the command pads it to three digits.
        assertEquals("45", drawer.tvSeekBarServo.getText().toString());
    }

    @Test
    public void armButtonsMoveTheBarToTheSavedPositions() throws Exception {
        DrawerControlActivity drawer = openDrawer();
        connect(drawer);
        tapMenu(drawer, R.id.adj_arm_up_down);
        Dialog dialog = dialog();
        EditText up = dialog.findViewById(R.id.armUp);
        EditText down = dialog.findViewById(R.id.armDown);
        // Appending 0 to 60 would give 600, which the field's range refuses, so 60 is kept and
        // saved as "060". The 5 in the other field is saved as "005".
        up.setText("60");
        up.append("0");
        down.setText("5");
        save(dialog);
        assertEquals("060", Preferences.getArmUp(drawer));

        // Each arm button sets the bar to its saved position, and each move writes the V command
        // twice.
        drawer.imgBtnArmUp.performClick();
        assertEquals(60, drawer.seekBarServo.getProgress());
        assertEquals("V060\r\nV060\r\n", sent());
        drawer.imgBtnArmDown.performClick();
        assertEquals(5, drawer.seekBarServo.getProgress());
        assertEquals("V005\r\nV005\r\n", sent());
    }

    @Test
    public void playWithoutConnectionSaysNotConnected() {
        DrawerControlActivity drawer = openDrawer();
        tapMenu(drawer, R.id.play);
        assertEquals("Not connected: connect to the robot first", snackbar(drawer));
    }

    @Test
    public void cancelledAndRotatedArrowsStop() throws Exception {
        DrawerControlActivity drawer = openDrawer();
        connect(drawer);
        assertCancelledAndRotatedArrowsStop(drawer);
    }

    @Test
    public void clearedFieldsAreSavedAsZero() {
        assertClearedFieldsSaveAsZero(openDrawer());
    }
}
