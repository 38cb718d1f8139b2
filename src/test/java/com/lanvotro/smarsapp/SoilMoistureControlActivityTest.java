/*
 * Robolectric tests for the soil-moisture control screen, built on ScreenTest's helpers. Each test
 * opens the screen for the soil-moisture sketch and connects it. It then drives the screen through
 * its widgets, or through bytes fed into the shadow Bluetooth socket, and checks the command lines
 * sent and the text shown.
 */
package com.lanvotro.smarsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.function.BooleanSupplier;

public class SoilMoistureControlActivityTest extends ScreenTest {

    private SoilMoistureControlActivity openSoil() {
        return open(SketchArduino.PLAY_SOIL_MOISTURE_MOD, SoilMoistureControlActivity.class);
    }

    /** The robot sends bytes; returns once the app's reading thread has taken them all. */
    private void robotSays(String text) throws Exception {
        OutputStream feeder = shadowOf(socket()).getInputStreamFeeder();
        feeder.write(text.getBytes());
        feeder.flush();
        final InputStream in = socket().getInputStream();
        // Polls until the app's reader has taken every fed byte; IOException is wrapped because
        // getAsBoolean cannot throw checked exceptions.
        waitUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                try {
                    return in.available() == 0;
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        });
        // An empty stream only means the bytes were read, not yet handled, so the pause gives the
        // reading thread time to act before idle() and the caller's checks.
        Thread.sleep(100);
        idle();
    }

    @Test
    public void drivesMovesTheServoAndTheArm() throws Exception {
        SoilMoistureControlActivity soil = openSoil();
        connect(soil);

        press(soil.lyrImgBtnUp);
        press(soil.lyrImgBtnLeft);
        // Each assert expects sent() to hold only the lines written since the previous check.
        assertEquals("F255255\r\nF051255\r\n", sent());
        soil.seekBarServo.setProgress(12);
        assertEquals("V012\r\n", sent());
        soil.imgBtnArmUp.performClick();
        assertEquals("V070\r\nV070\r\n", sent());
    }

    @Test
    public void robotLinesWithDollarShowAsPercentage() throws Exception {
        SoilMoistureControlActivity soil = openSoil();
        connect(soil);

        robotSays("F255255\r\n");
        // A line without a dollar sign must leave the reading empty.
        assertEquals("", soil.sensorView.getText().toString());

        // The reading arrives split over two writes, so the screen must keep "$4" until the CRLF
        // comes, then show 45%.
        robotSays("$4");
        robotSays("5\r\n");
        assertEquals("45%", soil.sensorView.getText().toString());
    }

    @Test
    public void robotEndingTheLinkShowsNotConnected() throws Exception {
        SoilMoistureControlActivity soil = openSoil();
        connect(soil);

        // Closing the feeder ends the app's input stream, as when the robot drops the link.
        shadowOf(socket()).getInputStreamFeeder().close();
        waitFor(soil, "Not connected");
        assertNotEquals(3, soil.mBSC.getServiceState());
        soil.seekBarServo.setProgress(12);
        assertEquals("", sent());
    }

    @Test
    public void cancelledAndRotatedArrowsStop() throws Exception {
        SoilMoistureControlActivity soil = openSoil();
        connect(soil);
        assertCancelledAndRotatedArrowsStop(soil);
    }

    @Test
    public void clearedFieldsAreSavedAsZero() {
        assertClearedFieldsSaveAsZero(openSoil());
    }
}
