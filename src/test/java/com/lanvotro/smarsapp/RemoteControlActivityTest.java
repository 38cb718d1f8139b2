/*
 * Covers RemoteControlActivity from link to drive: connecting and disconnecting through the menu,
 * the Bluetooth checks made when the screen opens, and a failed link. It also covers held and
 * latched arrows, the forward speed dialog, vibration feedback and the ad flag. BluetoothSPP
 * connects on a background thread and posts its listener calls to the main thread, so tests that
 * depend on the link's outcome poll with waitFor or waitUntil instead of asserting at once.
 */
package com.lanvotro.smarsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.os.Vibrator;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.util.function.BooleanSupplier;

public class RemoteControlActivityTest extends ScreenTest {

    private RemoteControlActivity openRemote() {
        return open(SketchArduino.PLAY_REMOTE_CONTROL_MOD, RemoteControlActivity.class);
    }

    @Test
    public void connectsThroughDeviceListAndDisconnectsOnSecondTap() throws Exception {
        RemoteControlActivity remote = openRemote();
        // Before any link, the toolbar subtitle reads "Not connected".
        assertEquals("Not connected", remote.getSupportActionBar().getSubtitle().toString());

        connect(remote);
        assertEquals("Connected", snackbar(remote));
        assertTrue(remote.imConnect.isVisible());
        assertFalse(remote.imDisconnect.isVisible());

        // A second tap on the connect item drops the link. The subtitle is waited for because the
        // disconnect reaches the listener through a posted message; afterwards the socket is no
        // longer connected.
        tapMenu(remote, R.id.connect);
        waitFor(remote, "Not connected");
        assertTrue(remote.imDisconnect.isVisible());
        assertFalse(socket().isConnected());
    }

    @Test
    public void turnsBluetoothOnFirstWhenItIsOff() {
        // Bluetooth is off before the screen opens, so the screen asks for it with request code
        // 385. A refusal shows a message, while acceptance starts a further request with code 384.
        shadowOf(adapter).setEnabled(false);
        RemoteControlActivity remote = openRemote();
        ShadowActivity.IntentForResult request = shadowOf(remote).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        assertEquals(385, request.requestCode);

        shadowOf(remote).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Bluetooth was not turned on", snackbar(remote));

        shadowOf(remote).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(384, shadowOf(remote).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void withoutBluetoothTheScreenSaysSoAndCloses() {
        // With no adapter, the screen shows a message, finishes, and never sets up the service, so
        // the state stays STATE_NONE, which is 0.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        RemoteControlActivity remote = openRemote();
        assertEquals("Bluetooth is not available on this device", snackbar(remote));
        assertTrue(remote.isFinishing());
        assertEquals(0, remote.mBSC.getServiceState());
    }

    @Test
    public void failedConnectionShowsTheRedMessage() throws Exception {
        final RemoteControlActivity remote = openRemote();
        // Closing the socket beforehand makes the connect attempt fail. The failure is posted to
        // the main thread, so the test waits until the snackbar exists and then checks that the
        // link never reached STATE_CONNECTED, which is 3.
        socket().close();
        pickRobot(remote);
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return remote.findViewById(com.google.android.material.R.id.snackbar_text) != null;
            }
        });
        assertEquals("Connection failed", snackbar(remote));
        assertNotEquals(3, remote.mBSC.getServiceState());
    }

    @Test
    public void holdingArrowsDrivesTurningWhileMovingSlowsTheInnerSideAndHornHonks() throws Exception {
        RemoteControlActivity remote = openRemote();
        connect(remote);

        // Holding up drives F255255. Adding right cuts the right side to 076, a deeper slowdown
        // than the 051 the other screens use. Letting go of right restores full speed, and letting
        // go of up sends S.
        press(remote.lyrImgBtnUp);
        assertEquals("F255255\r\n", sent());
        press(remote.lyrImgBtnRight);
        assertEquals("F255076\r\n", sent());
        release(remote.lyrImgBtnRight);
        assertEquals("F255255\r\n", sent());
        release(remote.lyrImgBtnUp);
        assertEquals("S\r\n", sent());

        press(remote.lyrImgBtnDown);
        press(remote.lyrImgBtnLeft);
        assertEquals("B255255\r\nB076255\r\n", sent());
        // With down and left held, letting go of down leaves left alone, which turns on the spot
        // at L255255 instead of stopping.
        release(remote.lyrImgBtnDown);
        assertEquals("L255255\r\n", sent());

        remote.imgBtnHorn.performClick();
        assertEquals("H\r\n", sent());
    }

    @Test
    public void lockPressLatchesArrowsAndStopSendsS() throws Exception {
        RemoteControlActivity remote = openRemote();
        connect(remote);
        // Checking the switch stores lock press. From then on a single tap latches an arrow, so up
        // then left gives F076255 without holding. The stop button sends S and clears the pressed
        // look of up.
        remote.swLockPress.setChecked(true);
        assertTrue(Preferences.getLockPress(remote));

        tap(remote.lyrImgBtnUp);
        assertEquals("F255255\r\n", sent());
        tap(remote.lyrImgBtnLeft);
        assertEquals("F076255\r\n", sent());
        tap(remote.lyrImgBtnStop);
        assertEquals("S\r\n", sent());
        assertFalse(remote.imgBtnUp.isPressed());
    }

    @Test
    public void adjustDialogTestRunsTypedSpeedsAndSavesThemPadded() throws Exception {
        RemoteControlActivity remote = openRemote();
        connect(remote);
        tapMenu(remote, R.id.adj_forward);
        Dialog dialog = dialog();
        EditText m1 = dialog.findViewById(R.id.m1Speed);
        EditText m2 = dialog.findViewById(R.id.m2Speed);
        assertEquals("255", m1.getText().toString());

        // Clearing the field is allowed by its filter. Appending 0 to 30 would give 300, above the
        // range, so the field keeps 30.
        m1.setText("");
        m1.append("30");
        m1.append("0");
        assertEquals("30", m1.getText().toString());
        m2.setText("7");

        // Test run sends the typed values padded, F030007, before they are saved. It stops with S
        // both on release and on a cancelled touch.
        press(dialog.findViewById(R.id.lyrTestRun));
        assertEquals("F030007\r\n", sent());
        release(dialog.findViewById(R.id.lyrTestRun));
        assertEquals("S\r\n", sent());
        press(dialog.findViewById(R.id.lyrTestRun));
        cancel(dialog.findViewById(R.id.lyrTestRun));
        assertEquals("F030007\r\nS\r\n", sent());

        save(dialog);
        assertEquals("030", Preferences.getForwardM1Remote(remote));
        assertEquals("007", Preferences.getForwardM2Remote(remote));
        // After saving, the up arrow drives with the stored 030 and 007 instead of the 255 the
        // dialog first showed.
        press(remote.lyrImgBtnUp);
        assertEquals("F030007\r\n", sent());

        saveCleared(remote, R.id.adj_forward, R.id.m2Speed);
        assertEquals("000", Preferences.getForwardM2Remote(remote));
    }

    @Test
    public void vibrationChoiceIsSavedAndPressesVibrate() {
        RemoteControlActivity remote = openRemote();
        tapMenu(remote, R.id.im_feedback_switch);
        AlertDialog dialog = (AlertDialog) dialog();
        ListView choices = dialog.getListView();
        assertEquals("Vibration", choices.getItemAtPosition(0).toString());
        // Picking the first item, Vibration, and saving stores the flag. An arrow press then
        // vibrates for 50 ms.
        shadowOf(choices).performItemClick(0);
        save(dialog);
        assertTrue(Preferences.getVibFeed(remote));

        press(remote.lyrImgBtnUp);
        Vibrator vibrator = (Vibrator) remote.getSystemService(Activity.VIBRATOR_SERVICE);
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void withoutConnectionPressesSendNothingAndSayNotConnected() throws Exception {
        RemoteControlActivity remote = openRemote();
        // Without a link, an arrow press writes nothing and shows the not-connected message.
        press(remote.lyrImgBtnUp);
        assertEquals("Not connected: connect to the robot first", snackbar(remote));
        assertEquals("", sent());
    }

    @Test
    public void adsStayUnlessThePurchaseExists() {
        openRemote();
        // With no recorded purchase, opening a control screen leaves the flag false.
        assertFalse(MainActivity.READY_TO_PURCHASE);

        // MainActivity must be set up first because its onCreate creates MainActivity.bp. Once the
        // purchase is marked there, a newly built control screen sets the flag to true.
        Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity.bp.markPurchasedForTest("purchase.smarsapp");
        Robolectric.buildActivity(RemoteControlActivity.class).setup();
        assertTrue(MainActivity.READY_TO_PURCHASE);
    }

    @Test
    public void cancelledAndRotatedArrowsStop() throws Exception {
        RemoteControlActivity remote = openRemote();
        connect(remote);
        assertCancelledAndRotatedArrowsStop(remote);
    }
}
