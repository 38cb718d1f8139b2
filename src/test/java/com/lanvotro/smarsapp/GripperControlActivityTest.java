/*
 * Checks GripperControlActivity: backward driving with a slowed inner side, the arm bar's G and
 * angle bar's V commands, and an arm dialog that accepts positions up to 180. It also checks which
 * image set the screen picks from the stored theme flag. Tests that send commands connect first.
 */
package com.lanvotro.smarsapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class GripperControlActivityTest extends ScreenTest {

    private GripperControlActivity openGripper() {
        return open(SketchArduino.PLAY_GRIPPER_MOD, GripperControlActivity.class);
    }

    @Test
    public void drivesBackwardWithTheInnerSideAtOneFifth() throws Exception {
        GripperControlActivity gripper = openGripper();
        connect(gripper);

        // Backward, then left: the left side drops to a fifth, B051255. Letting go of left
        // restores B255255.
        press(gripper.lyrImgBtnDown);
        press(gripper.lyrImgBtnLeft);
        assertEquals("B255255\r\nB051255\r\n", sent());
        release(gripper.lyrImgBtnLeft);
        assertEquals("B255255\r\n", sent());
    }

    @Test
    public void armBarSendsGAndAngleBarSendsV() throws Exception {
        GripperControlActivity gripper = openGripper();
        connect(gripper);

        // Unlike the claw's tilt bar, both bars here send their progress unchanged, padded to
        // three digits: 150 as G150 and 7 as V007. The label shows the plain 7.
        gripper.sbServoArm.setProgress(150);
        assertEquals("G150\r\n", sent());
        gripper.sbServoAngle.setProgress(7);
        assertEquals("V007\r\n", sent());
        assertEquals("7", gripper.tvSbAngle.getText().toString());
    }

    @Test
    public void armDialogTakesPositionsUpTo180() {
        GripperControlActivity gripper = openGripper();
        tapMenu(gripper, R.id.adj_arm_up_down);
        Dialog dialog = dialog();
        EditText up = dialog.findViewById(R.id.armUp);
        EditText down = dialog.findViewById(R.id.armDown);
        assertEquals("070", up.getText().toString());

        // 181 is refused and leaves 18, while 180 is accepted, so 180 is the top of this field's
        // range. 9 is saved padded as "009".
        up.setText("18");
        up.append("1");
        assertEquals("18", up.getText().toString());
        up.append("0");
        down.setText("9");
        save(dialog);

        assertEquals("180", Preferences.getArmUp(gripper));
        assertEquals("009", Preferences.getArmDown(gripper));
    }

    @Test
    public void imagesFollowTheTheme() {
        GripperControlActivity gripper = openGripper();
        assertEquals(R.drawable.ic_arm_lg, shadowOf(gripper.ivArm.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_angle_obtuse_lg, shadowOf(gripper.ivAngle.getDrawable()).getCreatedFromResId());

        // commit() writes the flag before returning, so the screen opened next already reads
        // dark_theme as true. Each openGripper call builds a new activity, and its arm and angle
        // images switch from the _lg to the _dr resources.
        RuntimeEnvironment.getApplication().getSharedPreferences("smarsapp_settings", Context.MODE_PRIVATE)
                .edit().putBoolean("dark_theme", true).commit();
        gripper = openGripper();
        assertEquals(R.drawable.ic_arm_dr, shadowOf(gripper.ivArm.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_angle_obtuse_dr, shadowOf(gripper.ivAngle.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void cancelledAndRotatedArrowsStop() throws Exception {
        GripperControlActivity gripper = openGripper();
        connect(gripper);
        assertCancelledAndRotatedArrowsStop(gripper);
    }

    @Test
    public void clearedFieldsAreSavedAsZero() {
        assertClearedFieldsSaveAsZero(openGripper());
    }
}
