/*
 * Robolectric tests of the block command screen, using the open, connect, dialog, sent and tapMenu
 * helpers of ScreenTest. They choose commands by tapping a card or its image and then a button in
 * the chooser dialog. They then check what was saved to Preferences, what each card shows, and the
 * exact text sent to the connected robot. The expected play output is one \r\n followed by one
 * line for each of the 20 blocks, where an empty block sends only \r\n.
 */
package com.lanvotro.smarsapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

public class BlockCommandsActivityTest extends ScreenTest {

    private BlockCommandsActivity openBlocks() {
        return open(SketchArduino.PLAY_BLOCK_COMMANDS_MOD, BlockCommandsActivity.class);
    }

    private static View card(BlockCommandsActivity blocks, int position) {
        RecyclerView list = blocks.findViewById(R.id.recycler_view);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so only
        // the cards on screen can be reached this way.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the card at the position and picks a command in the chooser. */
    private static void choose(BlockCommandsActivity blocks, int position, int commandButton) {
        card(blocks, position).performClick();
        dialog().findViewById(commandButton).performClick();
        idle();
    }

    private static String emptyLines(int count) {
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // One bare \r\n stands for each empty block in the expected output.
            lines.append("\r\n");
        }
        return lines.toString();
    }

    @Test
    public void choosingACommandSavesTheBlockAndShowsIt() {
        BlockCommandsActivity blocks = openBlocks();
        choose(blocks, 0, R.id.ib_forward);

        assertEquals("Move Forward", Preferences.getBlock1(blocks));
        View card = card(blocks, 0);
        assertEquals("1", ((TextView) card.findViewById(R.id.number)).getText().toString());
        assertEquals("Move Forward", ((TextView) card.findViewById(R.id.title)).getText().toString());
        assertEquals(R.drawable.ic_forward,
                shadowOf(((ImageView) card.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());

        // Opening the screen again shows that the choice is read back from Preferences and not
        // just kept in the first activity.
        card = card(openBlocks(), 0);
        assertEquals("Move Forward", ((TextView) card.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void playSendsALineBreakThenEveryBlockInOrder() throws Exception {
        BlockCommandsActivity blocks = openBlocks();
        connect(blocks);
        choose(blocks, 0, R.id.ib_forward);
        // A tap on the image also opens the chooser. The card at position 1 stays empty, which
        // gives the blank line between the two commands.
        card(blocks, 2).findViewById(R.id.image).performClick();
        dialog().findViewById(R.id.ib_stop).performClick();
        idle();

        tapMenu(blocks, R.id.play);
        // The trace is the leading \r\n, then block 1 as F + 255 + 255 + 1000, block 2 empty,
        // block 3 as S + 1000, then 17 empty blocks: 20 lines in all.
        assertEquals("\r\nF2552551000\r\n\r\nS1000\r\n" + emptyLines(17), sent());
    }

    @Test
    public void adjustDialogsTestRunAndRewriteTheirBlocks() throws Exception {
        BlockCommandsActivity blocks = openBlocks();
        connect(blocks);
        choose(blocks, 0, R.id.ib_forward);
        choose(blocks, 1, R.id.ib_right);
        choose(blocks, 2, R.id.ib_left);
        choose(blocks, 3, R.id.ib_stop);

        tapMenu(blocks, R.id.adj_forward);
        Dialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.m1Speed)).setText("90");
        ((EditText) dialog.findViewById(R.id.m2Speed)).setText("200");
        ((EditText) dialog.findViewById(R.id.actDelay)).setText("1500");
        dialog.findViewById(R.id.testRun).performClick();
        // Test Run sends the dialog's values at once, before anything is saved; 90 is padded to
        // 090, giving F0902001500.
        assertEquals("F0902001500\r\n", sent());
        save(dialog);
        assertEquals("090", Preferences.getForwardM1(blocks));

        tapMenu(blocks, R.id.adj_right);
        dialog = dialog();
        ((EditText) dialog.findViewById(R.id.actDelay)).setText("300");
        save(dialog);
        tapMenu(blocks, R.id.adj_left);
        dialog = dialog();
        ((EditText) dialog.findViewById(R.id.m1Speed)).setText("");
        ((EditText) dialog.findViewById(R.id.m2Speed)).setText("5");
        save(dialog);
        tapMenu(blocks, R.id.adj_stop);
        dialog = dialog();
        ((EditText) dialog.findViewById(R.id.stopDelay)).setText("250");
        save(dialog);
        assertEquals("250", Preferences.getStopDelay(blocks));

        tapMenu(blocks, R.id.play);
        // Four filled blocks followed by 16 empty ones. Left shows the emptied M1 as 000 and the 5
        // as 005.
        assertEquals("\r\nF0902001500\r\nR255255300\r\nL000005500\r\nS250\r\n" + emptyLines(16), sent());
    }

    @Test
    public void playWithoutConnectionSaysNotConnected() throws Exception {
        BlockCommandsActivity blocks = openBlocks();
        tapMenu(blocks, R.id.play);
        assertEquals("Not connected: connect to the robot first", snackbar(blocks));
        // Nothing is written while no robot is connected.
        assertEquals("", sent());
    }

    @Test
    public void subtitleKeepsTheDeviceNameAfterRotation() throws Exception {
        BlockCommandsActivity blocks = openBlocks();
        connect(blocks);

        // Calls onConfigurationChanged directly, as an activity-handled rotation would. The
        // subtitle must still name the connected robot.
        blocks.onConfigurationChanged(blocks.getResources().getConfiguration());
        assertEquals(ROBOT_NAME, blocks.getSupportActionBar().getSubtitle().toString());
    }
}
