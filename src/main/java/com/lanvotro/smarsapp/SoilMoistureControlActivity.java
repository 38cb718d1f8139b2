/*
 * Drives a Bluetooth serial robot from a remote-control screen and shows a moisture reading that
 * the robot sends back. Touch listeners on four arrow pads, a stop pad, a horn button, two arm
 * buttons and a servo seek bar turn input into short ASCII commands ending in "\r\n". Every
 * command goes through the BluetoothSPP field, and only while its service state is connected. The
 * pressed flags of the arrow image buttons are the shared state: each handler reads them to choose
 * a straight, curving or spinning command, and buttonStatusOnLockPressed toggles them when the
 * lock switch latches presses. Motor speeds, arm positions and vibration feedback come from
 * Preferences and are edited in dialogs opened from the options menu.
 */
package com.lanvotro.smarsapp;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.LayoutInflaterCompat;

import com.lanvotro.smarsapp.bluetooth.BluetoothSPP;
import com.lanvotro.smarsapp.bluetooth.DeviceList;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.Iconics;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.context.IconicsLayoutInflater;

import de.mateware.snacky.Snacky;

/**
 * Holds the serial link, the view references that onCreateView rebinds, the dialog state and the
 * limits used to build commands. Each handler reads this shared state when it runs rather than
 * keeping copies of its own.
 */
public class SoilMoistureControlActivity extends AppCompatActivity {

    /**
     * Serial link to the robot, created once in onCreate and kept across view rebuilds. Every send
     * in this class sits inside a check that getServiceState() equals STATE_CONNECTED.
     */
    BluetoothSPP mBSC;
    TextView tvSeekBarServo, sensorView;
    SeekBar seekBarServo;
    /**
     * Touch listeners go on these layouts, while the image buttons inside them only show the
     * pressed and enabled state that the handlers set.
     */
    LinearLayout lyrImgBtnUp, lyrImgBtnDown, lyrImgBtnRight, lyrImgBtnLeft, lyrImgBtnStop;
    /**
     * The pressed flags of the four arrow buttons record which directions are held or latched, and
     * every movement command is derived from them.
     */
    ImageButton imgBtnUp, imgBtnDown, imgBtnRight, imgBtnLeft, imgBtnStop, imgBtnHorn, imgBtnArmUp, imgBtnArmDown;
    Switch swLockPress;
    /**
     * valueServo is the last seek bar value as text. addressBT is the last connected device
     * address: it is set on connection and cleared on a failed attempt, and it decides whether the
     * connect item reconnects directly or opens the device list.
     */
    String valueServo, addressBT;
    /**
     * Working copy of the vibration choice while the feedback dialog is open. Preferences is only
     * written when SAVE is pressed.
     */
    boolean vibFb;
    /**
     * Vibrator fetched in onCreateView. The handlers call it for 50 ms only when the vibration
     * preference is on.
     */
    Vibrator vib;
    Toolbar toolbar;
    /**
     * Filled in by onCreateOptionsMenu. The connection callbacks swap which of the two is visible.
     */
    MenuItem imConnect, imDisconnect;
    /**
     * One interstitial and one request, both reused for every load. A load starts on each
     * successful connection.
     */
    InterstitialAd mInterstitialAd;
    AdRequest request;
    /**
     * Either "F" or "B". The menu sets it before adjustDialog runs, and the dialog uses it for the
     * title, the starting speeds, the test-run prefix and which pair of preferences SAVE writes.
     */
    String actCommand = "F";
    LayoutInflater layoutInflater;
    /**
     * Shared by the three dialogs. Each dialog method assigns a fresh builder first, so no title,
     * view or buttons carry over from an earlier dialog.
     */
    AlertDialog.Builder builder;
    AlertDialog alert;
    View dialogView;
    /**
     * Bound to the views of the dialog opened most recently. The dialog callbacks read these
     * fields when they fire, not views they captured earlier.
     */
    private EditText m1Speed = null, m2Speed = null, etArmUp = null, etArmDown = null;
    private ImageButton btnTestRun = null;
    LinearLayout lyrTestRun;

    /**
     * Collects received text until a message that is only a line feed arrives, then it is reset.
     */
    String tmpMessage = "";
    /**
     * Servo range in arm units. The seek bar runs from 0 to MAX_VALUE - MIN_VALUE, and the shown
     * and sent value is progress + MIN_VALUE.
     */
    int MIN_VALUE = 0;
    int MAX_VALUE = 70;
    /**
     * Factor that slows one motor while turning during forward or backward travel. For a stored
     * speed of "200" the slowed motor gets (int)(200 * 0.2) = 40, which is padded to "040".
     */
    double DECREASE_SPEED = 0.2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate. The AppCompat delegate installs its inflater factory
        // there, and a LayoutInflater accepts only one factory, so this wrapper around the
        // delegate resolves icon attributes while keeping AppCompat's widget inflation.
        LayoutInflaterCompat.setFactory(getLayoutInflater(), new IconicsLayoutInflater(getDelegate()));
        super.onCreate(savedInstanceState);
        // Themes are applied before onCreateView calls setContentView, because a theme applied
        // after inflation does not restyle views that already exist.
        Preferences.applySettingsTheme(this);
        Preferences.applySettingsCodeviewTheme(this);
        onCreateView();
        // Created after the views exist so its listeners can update them. The state checks that
        // follow rely on this object.
        mBSC = new BluetoothSPP(this);
        // Without Bluetooth hardware the screen shows a message and closes.
        if (!mBSC.isBluetoothAvailable()) {
            Snacky.builder()
                    .setActivity(this)
                    .setBackgroundColor(getResources().getColor(R.color.red30))
                    .setText(getString(R.string.bluetooth_not_available))
                    .setDuration(Snacky.LENGTH_SHORT)
                    .setIcon(R.drawable.ic_error)
                    .build()
                    .show();
            // finish() only schedules the close. onCreate keeps going and still registers the
            // listeners below.
            finish();
        }

        // The subtitle shows the connected device name. Until a connection callback arrives, it
        // shows the not-connected text.
        if (mBSC.getServiceState() != BluetoothSPP.STATE_CONNECTED) {
            getSupportActionBar().setSubtitle(R.string.not_connect);
        }

        // Rebuilds sensor lines from separate messages. For the sequence "$4", "2", "\n" the
        // buffer becomes "$42", the marker is removed and the view shows "42%". Lines without "$"
        // are discarded.
        mBSC.setOnDataReceivedListener(new BluetoothSPP.OnDataReceivedListener() {
            @Override
            public void onDataReceived(byte[] data, String message) {
                // Any message other than a lone line feed is appended, and the line feed ends the
                // line.
                if (!message.equals("\n")) {
                    tmpMessage = tmpMessage + message;
                } else {
                    try {
                        if (tmpMessage.contains("$")) {
                            // replaceAll takes a regular expression, so the dollar sign is
                            // escaped. Every occurrence in the line is removed, not just the
                            // first.
                            tmpMessage = tmpMessage.replaceAll("\\$", "");
                            sensorView.setText(tmpMessage + "%");
                        }
                    } catch (NumberFormatException nfe) {
                        System.out.println("qwer Could not parse " + nfe);
                    }
                    // Cleared whether or not the line was shown, so leftover text never prefixes
                    // the next reading.
                    tmpMessage = "";
                }
            }
        });

        // Keeps the subtitle, the subtitle saved in Preferences and the two menu items in step
        // with the link state.
        mBSC.setBluetoothConnectionListener(new BluetoothSPP.BluetoothConnectionListener() {
            @Override
            public void onDeviceDisconnected() {
                // The text is also saved so onConfigurationChanged can restore it after the
                // toolbar is rebuilt.
                getSupportActionBar().setSubtitle(getString(R.string.not_connect));
                Preferences.setSubTitle(SoilMoistureControlActivity.this, getString(R.string.not_connect));
                imConnect.setVisible(false);
                imDisconnect.setVisible(true);
            }

            @Override
            public void onDeviceConnectionFailed() {
                Snacky.builder()
                        .setActivity(SoilMoistureControlActivity.this)
                        .setBackgroundColor(getResources().getColor(R.color.red30))
                        .setText(getString(R.string.connection_failed))
                        .setDuration(Snacky.LENGTH_SHORT)
                        .setIcon(R.drawable.ic_error)
                        .build()
                        .show();
                // Forgetting the address makes the next connect press open the device list instead
                // of retrying the same device.
                addressBT = null;
            }

            @Override
            public void onDeviceConnected(String name, String address) {
                // Remembered so that a connect press after a later disconnect reconnects straight
                // to this device.
                addressBT = address;
                getSupportActionBar().setSubtitle(name);
                Preferences.setSubTitle(SoilMoistureControlActivity.this, name);
                imConnect.setVisible(true);
                imDisconnect.setVisible(false);
                Snacky.builder()
                        .setActivity(SoilMoistureControlActivity.this)
                        .setBackgroundColor(getResources().getColor(R.color.green30))
                        .setText(getString(R.string.device_connected))
                        .setDuration(Snacky.LENGTH_SHORT)
                        .setIcon(R.drawable.ic_check)
                        .build()
                        .show();
                // Each connection starts an ad load. When the listener below is installed, the ad
                // appears as soon as the load finishes.
                mInterstitialAd.loadAd(request);
            }
        });

        //Admob
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        // Built once here and passed to every later loadAd call.
        request = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("812F5F07993C4FC786DB5B05AA4783C0")
                .addTestDevice("D6A9DEA4F6C32D642B6A4EBEDDE14FA8")
                .addTestDevice("53CE913F030A29C450F329D13C6A47C2")
                .build();

        // The listener that shows a loaded ad is installed only when the purchase is absent.
        // MainActivity.READY_TO_PURCHASE is set false in this branch and true in the other.
        if(!MainActivity.bp.isPurchased("purchase.smarsapp")) {
            Log.d("inapp comment", "iklan dipasang #1");
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // show() is called only on an ad that reports itself loaded.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }
            });

            Log.d("inapp comment", "iklan dipasang #1");
            MainActivity.READY_TO_PURCHASE = false;
        } else {
            MainActivity.READY_TO_PURCHASE = true;
            Log.d("inapp comment", "tidak pasang iklan");
        }
    }

    /**
     * Runs instead of a restart for configuration changes the activity handles itself. It
     * reinflates the layout so resources for the new configuration are used, which replaces every
     * view field and re-registers every listener.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Read from the old views before onCreateView replaces them. The new buttons start
        // unpressed, so without this snapshot latched directions would be lost.
        boolean up = imgBtnUp.isPressed(), down = imgBtnDown.isPressed(), right = imgBtnRight.isPressed(), left = imgBtnLeft.isPressed();
        onCreateView();
        if (swLockPress.isChecked()) {
            // Latched arrows carry over to the new views, so the next tap releases them.
            imgBtnUp.setPressed(up); imgBtnDown.setPressed(down); imgBtnRight.setPressed(right); imgBtnLeft.setPressed(left);
        }
        // The rebuilt toolbar has no subtitle, so it is taken from the value the connection
        // callbacks saved.
        if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
            getSupportActionBar().setSubtitle(Preferences.getSubTitle(this));
        } else {
            getSupportActionBar().setSubtitle(R.string.not_connect);
        }
    }

    /**
     * Inflates the layout, binds every view field and attaches every listener. It runs from
     * onCreate and again on each configuration change, so nothing here may rely on views from an
     * earlier call.
     */
    private void onCreateView() {
        // Replaces the whole content view, so any reference to a view from the previous layout
        // becomes stale after this line.
        setContentView(R.layout.activity_remote_soilmoisture);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("SMARS App - Soil Moisture Remote Control");

        // Registers the icon font used for the run icon in adjustDialog.
        Iconics.init(getApplicationContext());
        Iconics.registerFont(new GoogleMaterial());

        imgBtnUp = findViewById(R.id.imgBtnUp);
        imgBtnDown = findViewById(R.id.imgBtnDown);
        imgBtnRight = findViewById(R.id.imgBtnRight);
        imgBtnLeft = findViewById(R.id.imgBtnLeft);
        imgBtnStop = findViewById(R.id.imgBtnStop);
        imgBtnArmUp = findViewById(R.id.imgBtnForkUp);
        imgBtnArmDown = findViewById(R.id.imgBtnForkDown);
        imgBtnHorn = findViewById(R.id.imgBtnHorn);
        lyrImgBtnUp = findViewById(R.id.lyrBtnUp);
        lyrImgBtnDown = findViewById(R.id.lyrBtnDown);
        lyrImgBtnRight = findViewById(R.id.lyrBtnRight);
        lyrImgBtnLeft = findViewById(R.id.lyrBtnLeft);
        lyrImgBtnStop = findViewById(R.id.lyrBtnStop);
        seekBarServo = findViewById(R.id.sbServo);
        tvSeekBarServo = findViewById(R.id.tvServo);
        // With MIN_VALUE 0 and MAX_VALUE 70 the bar spans 0 to 70.
        seekBarServo.setMax(MAX_VALUE-MIN_VALUE);
        tvSeekBarServo.setText(String.valueOf(MIN_VALUE));
        sensorView = findViewById(R.id.sensorView);
        // Read from the new bar, which starts at progress 0 after a rebuild, so this becomes "0"
        // rather than the last value sent.
        valueServo = String.valueOf(seekBarServo.getProgress());
        tvSeekBarServo.setText(String.valueOf(MIN_VALUE));
        swLockPress = findViewById(R.id.swLockPress);
        // The lock state is kept in Preferences, so it survives rebuilds and restarts.
        swLockPress.setChecked(Preferences.getLockPress(this));
        vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // Text colours follow the theme. Dark is checked before black, and any other theme uses
        // the light colour.
        if (Preferences.darkThemeEnabled(this)) {
            tvSeekBarServo.setTextColor(getResources().getColor(R.color.for_dark));
            swLockPress.setTextColor(getResources().getColor(R.color.for_dark));
        } else if (Preferences.blackThemeEnabled(this)) {
            tvSeekBarServo.setTextColor(getResources().getColor(R.color.for_black));
            swLockPress.setTextColor(getResources().getColor(R.color.for_black));
        } else {
            tvSeekBarServo.setTextColor(getResources().getColor(R.color.for_light));
            swLockPress.setTextColor(getResources().getColor(R.color.for_light));
        }

        seekBarServo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean b) {
                // Example: progress 35 becomes "35" and is sent as "V035\r\n", while progress 5 is
                // sent as "V005\r\n". This runs on every change, including changes made by
                // setProgress in the arm buttons.
                valueServo = String.valueOf(progressValue + MIN_VALUE);
                tvSeekBarServo.setText(valueServo);
                if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                    String commandLine = "V" + (get3Digit(valueServo)) + "\r\n";
                    mBSC.send(commandLine);
                    Log.d("qwer", commandLine);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //Used for interaction with Touch start
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //Used for interaction with Touch off
            }
        });

        IconicsDrawable icoUp = new IconicsDrawable(this).icon(FontAwesome.Icon.faw_arrow_circle_up).color(Color.WHITE).sizeDp(48);
        IconicsDrawable icoDown = new IconicsDrawable(this).icon(FontAwesome.Icon.faw_arrow_circle_down).color(Color.WHITE).sizeDp(48);
        IconicsDrawable icoRight = new IconicsDrawable(this).icon(FontAwesome.Icon.faw_arrow_circle_right).color(Color.WHITE).sizeDp(48);
        IconicsDrawable icoLeft = new IconicsDrawable(this).icon(FontAwesome.Icon.faw_arrow_circle_left).color(Color.WHITE).sizeDp(48);
        new IconicsDrawable(this).icon(CommunityMaterial.Icon.cmd_alert_octagon).color(Color.WHITE).sizeDp(48);
        IconicsDrawable icoArmUp = new IconicsDrawable(this).icon(CommunityMaterial.Icon.cmd_arrow_collapse_up).color(Color.WHITE).sizeDp(24);
        IconicsDrawable icoArmDown = new IconicsDrawable(this).icon(CommunityMaterial.Icon.cmd_arrow_collapse_down).color(Color.WHITE).sizeDp(24);
        IconicsDrawable icoHorn = new IconicsDrawable(this).icon(CommunityMaterial.Icon.cmd_bullhorn).color(Color.WHITE).sizeDp(30);

        imgBtnUp.setImageDrawable(icoUp);
        imgBtnDown.setImageDrawable(icoDown);
        imgBtnRight.setImageDrawable(icoRight);
        imgBtnLeft.setImageDrawable(icoLeft);
        // The stop pad gets a drawable background instead of an icon on its button.
        lyrImgBtnStop.setBackground(getResources().getDrawable(R.drawable.ic_smars_group_wh));
        imgBtnArmUp.setImageDrawable(icoArmUp);
        imgBtnArmDown.setImageDrawable(icoArmDown);
        imgBtnHorn.setImageDrawable(icoHorn);

        // The stop pad is usable only in lock mode, where latched directions need an explicit
        // stop. In hold mode, releasing an arrow already stops or resumes motion, and the pad is
        // dimmed to 40% opacity.
        if (swLockPress.isChecked()) {
            imgBtnStop.setEnabled(true);
            lyrImgBtnStop.setEnabled(true);
            lyrImgBtnStop.setAlpha(1f);
        } else {
            imgBtnStop.setEnabled(false);
            lyrImgBtnStop.setEnabled(false);
            lyrImgBtnStop.setAlpha(0.4f);
        }

        imgBtnHorn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The vibration preference is read on every tap, so a change saved in the feedback
                // dialog applies at once.
                if (Preferences.getVibFeed(SoilMoistureControlActivity.this)) vib.vibrate(50);
                if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                    mBSC.send("H\r\n");
                    Log.d("qwer", "H\r\n");
                } else {
                    Snacky.builder()
                            .setActivity(SoilMoistureControlActivity.this)
                            .setBackgroundColor(getResources().getColor(R.color.red30))
                            .setText(getString(R.string.bluetooth_not_connect))
                            .setDuration(Snacky.LENGTH_SHORT)
                            .setIcon(R.drawable.ic_info)
                            .build()
                            .show();
                }
            }
        });

        imgBtnArmUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the bar to the saved arm-up position. The stored padded string, such as
                // "045", parses to 45. Because setProgress changes the bar, onProgressChanged also
                // fires and sends its own V command whenever the value differs.
                seekBarServo.setProgress(Integer.valueOf(Preferences.getArmUp(SoilMoistureControlActivity.this)) -  MIN_VALUE);
                int progressValue = Integer.valueOf(Preferences.getArmUp(SoilMoistureControlActivity.this));
                tvSeekBarServo.setText(String.valueOf(progressValue));
                if (Preferences.getVibFeed(SoilMoistureControlActivity.this)) vib.vibrate(50);
                if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                    // adjustArm saves the value already padded, so it is sent as stored, for
                    // example "V045\r\n".
                    String commandLine = "V" + Preferences.getArmUp(SoilMoistureControlActivity.this) + "\r\n";
                    mBSC.send(commandLine);
                    Log.d("qwer", commandLine);
                } else {
                    Snacky.builder()
                            .setActivity(SoilMoistureControlActivity.this)
                            .setBackgroundColor(getResources().getColor(R.color.red30))
                            .setText(getString(R.string.bluetooth_not_connect))
                            .setDuration(Snacky.LENGTH_SHORT)
                            .setIcon(R.drawable.ic_info)
                            .build()
                            .show();
                }
            }
        });

        imgBtnArmDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the arm-up button, using the saved arm-down position.
                seekBarServo.setProgress(Integer.valueOf(Preferences.getArmDown(SoilMoistureControlActivity.this)) -  MIN_VALUE);
                int progressValue = Integer.valueOf(Preferences.getArmDown(SoilMoistureControlActivity.this));
                tvSeekBarServo.setText(String.valueOf(progressValue));
                if (Preferences.getVibFeed(SoilMoistureControlActivity.this)) vib.vibrate(50);
                if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                    String commandLine = "V" + Preferences.getArmDown(SoilMoistureControlActivity.this) + "\r\n";
                    mBSC.send(commandLine);
                    Log.d("qwer", commandLine);
                } else {
                    Snacky.builder()
                            .setActivity(SoilMoistureControlActivity.this)
                            .setBackgroundColor(getResources().getColor(R.color.red30))
                            .setText(getString(R.string.bluetooth_not_connect))
                            .setDuration(Snacky.LENGTH_SHORT)
                            .setIcon(R.drawable.ic_info)
                            .build()
                            .show();
                }
            }
        });

        // Saves the new lock state and enables or dims the stop pad. Turning lock off also clears
        // every latched arrow and sends "S", because in hold mode no release would ever come for
        // them.
        swLockPress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Preferences.setLockPress(SoilMoistureControlActivity.this, isChecked);
                if (isChecked) {
                    imgBtnStop.setEnabled(true);
                    lyrImgBtnStop.setEnabled(true);
                    Log.d("qwer", "IS CHECKED");
                    lyrImgBtnStop.setAlpha(1f);
                } else {
                    imgBtnStop.setEnabled(false);
                    lyrImgBtnStop.setEnabled(false);
                    lyrImgBtnStop.setAlpha(0.4f);
                    // The flags are cleared before "S" is sent, so the next arrow press in hold
                    // mode starts from nothing held.
                    imgBtnUp.setPressed(false);
                    imgBtnDown.setPressed(false);
                    imgBtnLeft.setPressed(false);
                    imgBtnRight.setPressed(false);
                    if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                        String commandLine = "S" + "\r\n";
                        mBSC.send(commandLine);
                        Log.d("qwer", commandLine);
                    }
                    Log.d("qwer", "IS UNCHECKED");
                }
            }
        });

        // In hold mode this pad drives forward while touched. In lock mode each touch toggles the
        // forward latch through buttonStatusOnLockPressed. Returning true for ACTION_DOWN is what
        // makes Android deliver the later UP or CANCEL events to this listener.
        lyrImgBtnUp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (Preferences.getVibFeed(SoilMoistureControlActivity.this)) vib.vibrate(50);
                        if (swLockPress.isChecked()) {
                            buttonStatusOnLockPressed("up");
                        } else {
                            // While forward is held, the backward button is unpressed and disabled
                            // so the two never combine.
                            imgBtnUp.setPressed(true);
                            imgBtnDown.setEnabled(false);
                            imgBtnDown.setPressed(false);
                            // Disabling the layout matters because Android skips the touch
                            // listener of a disabled view. The backward pad therefore ignores
                            // touches until forward is released.
                            lyrImgBtnDown.setEnabled(false);
                            if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                                // A held right arrow slows the second speed and a held left arrow
                                // slows the first. With both stored speeds "200" and right held,
                                // this sends "F200040\r\n".
                                if (imgBtnRight.isPressed()) {
                                    String commandLine = "F" + Preferences.getForwardM1Remote(SoilMoistureControlActivity.this) + get3Digit(String.valueOf((int)(Integer.valueOf(Preferences.getForwardM2Remote(SoilMoistureControlActivity.this)) * DECREASE_SPEED))) + "\r\n";
                                    mBSC.send(commandLine);
                                    Log.d("qwer", commandLine);
                                } else if (imgBtnLeft.isPressed()) {
                                    String commandLine = "F" + get3Digit(String.valueOf((int)(Integer.valueOf(Preferences.getForwardM1Remote(SoilMoistureControlActivity.this)) * DECREASE_SPEED))) + Preferences.getForwardM2Remote(SoilMoistureControlActivity.this) + "\r\n";
                                    mBSC.send(commandLine);
                                    Log.d("qwer", commandLine);
                                } else {
                                    // Straight forward sends both stored speeds unchanged, for
                                    // example "F200200\r\n".
                                    String commandLine = "F" + Preferences.getForwardM1Remote(SoilMoistureControlActivity.this) + Preferences.getForwardM2Remote(SoilMoistureControlActivity.this) + "\r\n";
                                    mBSC.send(commandLine);
                                    Log.d("qwer", commandLine);
                                }
                            } else {
                                Snacky.builder()
                                        .setActivity(SoilMoistureControlActivity.this)
                                        .setBackgroundColor(getResources().getColor(R.color.red30))
                                        .setText(getString(R.string.bluetooth_not_connect))
                                        .setDuration(Snacky.LENGTH_SHORT)
                                        .setIcon(R.drawable.ic_info)
                                        .build()
                                        .show();
                            }
                            Log.d("qwer", "UP PRESSED");
                        }
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // The backward pad is re-enabled in both modes. Only in hold mode is the
                        // forward flag cleared and a new command sent.
                        imgBtnDown.setEnabled(true);
                        lyrImgBtnDown.setEnabled(true);
                        if (!swLockPress.isChecked()) {
                            imgBtnUp.setPressed(false);
                            if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                                if(mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                                    // When forward ends while a turn is still held, the robot
                                    // keeps spinning at full speed with "R255255" or "L255255".
                                    // With nothing else held, it gets "S".
                                    if (imgBtnRight.isPressed()) {
                                        mBSC.send("R255255\r\n");
                                        Log.d("qwer", "R255255\r\n");
                                    } else if (imgBtnLeft.isPressed()) {
                                        mBSC.send("L255255\r\n");
                                        Log.d("qwer", "L255255\r\n");
                                    } else {
                                        mBSC.send("S\r\n");
                                    }
                                }
                            }
                            Log.d("qwer", "UP RELEASED");
                        }
                        return true;
                }
                return false;
            }
        });

        // Mirror of the forward pad, using "B" and the backward speed preferences. It disables the
        // forward pad while held.
        lyrImgBtnDown.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (Preferences.getVibFeed(SoilMoistureControlActivity.this)) vib.vibrate(50);
                        if (swLockPress.isChecked()) {
                            buttonStatusOnLockPressed("down");
                        } else {
                            imgBtnDown.setPressed(true);
                            imgBtnUp.setEnabled(false);
                            imgBtnUp.setPressed(false);
                            lyrImgBtnUp.setEnabled(false);
                            if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                                if (imgBtnRight.isPressed()) {
                                    // Uses the same slowing as forward. With right held and a
                                    // stored second speed of "150", (int)(150 * 0.2) is 30, which
                                    // is sent as "030".
                                    String commandLine = "B" + Preferences.getBackwardM1Remote(SoilMoistureControlActivity.this) + get3Digit(String.valueOf((int)(Integer.valueOf(Preferences.getBackwardM2Remote(SoilMoistureControlActivity.this)) * DECREASE_SPEED))) + "\r\n";
                                    mBSC.send(commandLine);
                                    Log.d("qwer", commandLine);
                                } else if (imgBtnLeft.isPressed()) {
                                    String commandLine = "B" + get3Digit(String.valueOf((int)(Integer.valueOf(Preferences.getBackwardM1Remote(SoilMoistureControlActivity.this)) * DECREASE_SPEED))) + Preferences.getBackwardM2Remote(SoilMoistureControlActivity.this) + "\r\n";
                                    mBSC.send(commandLine);
                                    Log.d("qwer", commandLine);
                                } else {
                                    String commandLine = "B" + Preferences.getBackwardM1Remote(SoilMoistureControlActivity.this) + Preferences.getBackwardM2Remote(SoilMoistureControlActivity.this) + "\r\n";
                                    mBSC.send(commandLine);
                                    Log.d("qwer", commandLine);
                                }
                            } else {
                                Snacky.builder()
                                        .setActivity(SoilMoistureControlActivity.this)
                                        .setBackgroundColor(getResources().getColor(R.color.red30))
                                        .setText(getString(R.string.bluetooth_not_connect))
                                        .setDuration(Snacky.LENGTH_SHORT)
                                        .setIcon(R.drawable.ic_info)
                                        .build()
                                        .show();
                            }
                            Log.d("qwer", "DOWN PRESSED");
                        }
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // Re-enables the forward pad whichever mode is active. The command branch
                        // below follows the same rules as the forward release.
                        imgBtnUp.setEnabled(true);
                        lyrImgBtnUp.setEnabled(true);
                        if (!swLockPress.isChecked()) {
                            imgBtnDown.setPressed(false);
                            if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                                if (imgBtnRight.isPressed()) {
                                    mBSC.send("R255255\r\n");
                                    Log.d("qwer", "R255255\r\n");
                                } else if (imgBtnLeft.isPressed()) {
                                    mBSC.send("L255255\r\n");
                                    Log.d("qwer", "L255255\r\n");
                                } else {
                                    mBSC.send("S\r\n");
                                }
                            }
                            Log.d("qwer", "DOWN RELEASED");
                        }
                        return true;
                }
                return false;
            }
        });

        // Left pad. On its own it sends the full-speed spin "L255255". Combined with a held
        // forward or backward arrow, it instead slows the first speed of that direction's command.
        lyrImgBtnLeft.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (Preferences.getVibFeed(SoilMoistureControlActivity.this)) vib.vibrate(50);
                        if (swLockPress.isChecked()) {
                            buttonStatusOnLockPressed("left");
                        } else {
                            // Holding left unpresses and disables the right pad, so at most one
                            // turn direction is active at a time.
                            imgBtnLeft.setPressed(true);
                            imgBtnRight.setEnabled(false);
                            imgBtnRight.setPressed(false);
                            lyrImgBtnRight.setEnabled(false);
                            if(mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                                if (imgBtnUp.isPressed()) {
                                    String commandLine = "F" + get3Digit(String.valueOf((int)(Integer.valueOf(Preferences.getForwardM1Remote(SoilMoistureControlActivity.this)) * DECREASE_SPEED))) + Preferences.getForwardM2Remote(SoilMoistureControlActivity.this) + "\r\n";
                                    mBSC.send(commandLine);
                                    Log.d("qwer", commandLine);
                                } else if (imgBtnDown.isPressed()) {
                                    String commandLine = "B" + get3Digit(String.valueOf((int)(Integer.valueOf(Preferences.getBackwardM1Remote(SoilMoistureControlActivity.this)) * DECREASE_SPEED))) + Preferences.getBackwardM2Remote(SoilMoistureControlActivity.this) + "\r\n";
                                    mBSC.send(commandLine);
                                    Log.d("qwer", commandLine);
                                } else {
                                    String commandLine = "L255255" + "\r\n";
                                    mBSC.send(commandLine);
                                    Log.d("qwer", commandLine);
                                }
                            } else {
                                Snacky.builder()
                                        .setActivity(SoilMoistureControlActivity.this)
                                        .setBackgroundColor(getResources().getColor(R.color.red30))
                                        .setText(getString(R.string.bluetooth_not_connect))
                                        .setDuration(Snacky.LENGTH_SHORT)
                                        .setIcon(R.drawable.ic_info)
                                        .build()
                                        .show();
                            }
                            Log.d("qwer", "LEFT PRESSED");
                        }
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // On release the right pad is re-enabled. In hold mode a still-held
                        // forward or backward arrow resumes straight travel at both stored speeds;
                        // otherwise "S" is sent.
                        imgBtnRight.setEnabled(true);
                        lyrImgBtnRight.setEnabled(true);
                        if (!swLockPress.isChecked()) {
                            imgBtnLeft.setPressed(false);
                            if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                                if(imgBtnUp.isPressed()) {
                                    String commandLine = "F" + Preferences.getForwardM1Remote(SoilMoistureControlActivity.this) + Preferences.getForwardM2Remote(SoilMoistureControlActivity.this) + "\r\n";
                                    mBSC.send(commandLine);
                                    Log.d("qwer", commandLine);
                                } else if (imgBtnDown.isPressed()) {
                                    String commandLine = "B" + Preferences.getBackwardM1Remote(SoilMoistureControlActivity.this) + Preferences.getBackwardM2Remote(SoilMoistureControlActivity.this) + "\r\n";
                                    mBSC.send(commandLine);
                                    Log.d("qwer", commandLine);
                                } else {
                                    mBSC.send("S\r\n");
                                }
                                Log.d("qwer", "LEFT RELEASED");
                            }
                        }
                        return true;
                }
                return false;
            }
        });

        // Right pad, the mirror of the left pad. It sends "R255255" on its own, or slows the
        // second speed when combined with forward or backward.
        lyrImgBtnRight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (Preferences.getVibFeed(SoilMoistureControlActivity.this)) vib.vibrate(50);
                        if (swLockPress.isChecked()) {
                            buttonStatusOnLockPressed("right");
                        } else {
                            imgBtnRight.setPressed(true);
                            imgBtnLeft.setEnabled(false);
                            imgBtnLeft.setPressed(false);
                            lyrImgBtnLeft.setEnabled(false);
                            if(mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                                if (imgBtnUp.isPressed()) {
                                    // For example, forward speeds "200" and "180" with up held
                                    // send "F200036\r\n".
                                    String commandLine = "F" + Preferences.getForwardM1Remote(SoilMoistureControlActivity.this) + get3Digit(String.valueOf((int)(Integer.valueOf(Preferences.getForwardM2Remote(SoilMoistureControlActivity.this)) * DECREASE_SPEED))) + "\r\n";
                                    mBSC.send(commandLine);
                                    Log.d("qwer", commandLine);
                                } else if (imgBtnDown.isPressed()) {
                                    String commandLine = "B" + Preferences.getBackwardM1Remote(SoilMoistureControlActivity.this) + get3Digit(String.valueOf((int)(Integer.valueOf(Preferences.getBackwardM2Remote(SoilMoistureControlActivity.this)) * DECREASE_SPEED))) + "\r\n";
                                    mBSC.send(commandLine);
                                    Log.d("qwer", commandLine);
                                } else {
                                    String commandLine = "R255255" + "\r\n";
                                    mBSC.send(commandLine);
                                    Log.d("qwer", commandLine);
                                }
                            } else {
                                Snacky.builder()
                                        .setActivity(SoilMoistureControlActivity.this)
                                        .setBackgroundColor(getResources().getColor(R.color.red30))
                                        .setText(getString(R.string.bluetooth_not_connect))
                                        .setDuration(Snacky.LENGTH_SHORT)
                                        .setIcon(R.drawable.ic_info)
                                        .build()
                                        .show();
                            }
                            Log.d("qwer", "RIGHT PRESSED");
                        }
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // Re-enables the left pad. In hold mode a held forward or backward arrow
                        // then resumes straight travel.
                        imgBtnLeft.setEnabled(true);
                        lyrImgBtnLeft.setEnabled(true);
                        if (!swLockPress.isChecked()) {
                            imgBtnRight.setPressed(false);
                            if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                                if(imgBtnUp.isPressed()) {
                                    String commandLine = "F" + Preferences.getForwardM1Remote(SoilMoistureControlActivity.this) + Preferences.getForwardM2Remote(SoilMoistureControlActivity.this) + "\r\n";
                                    mBSC.send(commandLine);
                                    Log.d("qwer", commandLine);
                                } else if (imgBtnDown.isPressed()) {
                                    String commandLine = "B" + Preferences.getBackwardM1Remote(SoilMoistureControlActivity.this) + Preferences.getBackwardM2Remote(SoilMoistureControlActivity.this) + "\r\n";
                                    mBSC.send(commandLine);
                                    Log.d("qwer", commandLine);
                                } else {
                                    mBSC.send("S\r\n");
                                }
                                Log.d("qwer", "RIGHT RELEASED");
                            }
                        }
                        return true;
                }
                return false;
            }
        });

        // Pressing stop clears all four arrow flags and shows the stop button pressed, but "S" and
        // its not-connected message only come in lock mode. Outside lock mode the pad is disabled,
        // so this listener is not called there at all.
        lyrImgBtnStop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (Preferences.getVibFeed(SoilMoistureControlActivity.this)) vib.vibrate(50);
                        imgBtnStop.setPressed(true);
                        imgBtnUp.setPressed(false);
                        imgBtnDown.setPressed(false);
                        imgBtnRight.setPressed(false);
                        imgBtnLeft.setPressed(false);
                        if (swLockPress.isChecked()) {
                            if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                                String commandLine = "S" + "\r\n";
                                mBSC.send(commandLine);
                                Log.d("qwer", commandLine);
                            } else {
                                Snacky.builder()
                                        .setActivity(SoilMoistureControlActivity.this)
                                        .setBackgroundColor(getResources().getColor(R.color.red30))
                                        .setText(getString(R.string.bluetooth_not_connect))
                                        .setDuration(Snacky.LENGTH_SHORT)
                                        .setIcon(R.drawable.ic_info)
                                        .build()
                                        .show();
                            }
                            Log.d("qwer", "STOP PRESSED");
                        }
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // Only the button's look is reset. No command is sent on release.
                        imgBtnStop.setPressed(false);
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * Lock-mode handler. It toggles the tapped direction, clears its opposite, then sends one
     * command for the resulting combination. The argument is matched with contains, and each of
     * "up", "down", "right" and "left" selects exactly one of the four blocks.
     */
    void buttonStatusOnLockPressed(String buttonHold) {
        if (buttonHold.contains("up")) {
            // A second tap on a latched direction releases it. For example, tapping up twice with
            // nothing else latched ends with "S".
            imgBtnUp.setPressed(!imgBtnUp.isPressed());
            if (imgBtnDown.isPressed()) imgBtnDown.setPressed(false);
        }
        if (buttonHold.contains("down")) {
            imgBtnDown.setPressed(!imgBtnDown.isPressed());
            if (imgBtnUp.isPressed()) imgBtnUp.setPressed(false);
        }
        if (buttonHold.contains("right")) {
            imgBtnRight.setPressed(!imgBtnRight.isPressed());
            if (imgBtnLeft.isPressed()) imgBtnLeft.setPressed(false);
        }
        if (buttonHold.contains("left")) {
            imgBtnLeft.setPressed(!imgBtnLeft.isPressed());
            if (imgBtnRight.isPressed()) imgBtnRight.setPressed(false);
        }

        // Forward or backward chooses the letter, and a latched turn then slows one side. A turn
        // on its own spins at full speed, and nothing latched sends "S". Example: tapping up then
        // right leaves both pressed and sends "F", the first forward speed and the slowed second
        // one.
        if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
            if (imgBtnUp.isPressed()) {
                if (imgBtnRight.isPressed()) {
                    String commandLine = "F" + Preferences.getForwardM1Remote(SoilMoistureControlActivity.this) + get3Digit(String.valueOf((int) (Integer.valueOf(Preferences.getForwardM2Remote(SoilMoistureControlActivity.this)) * DECREASE_SPEED))) + "\r\n";
                    mBSC.send(commandLine);
                    Log.d("qwer", commandLine);
                } else if (imgBtnLeft.isPressed()) {
                    String commandLine = "F" + get3Digit(String.valueOf((int) (Integer.valueOf(Preferences.getForwardM1Remote(SoilMoistureControlActivity.this)) * DECREASE_SPEED))) + Preferences.getForwardM2Remote(SoilMoistureControlActivity.this) + "\r\n";
                    mBSC.send(commandLine);
                    Log.d("qwer", commandLine);
                } else {
                    String commandLine = "F" + Preferences.getForwardM1Remote(SoilMoistureControlActivity.this) + Preferences.getForwardM2Remote(SoilMoistureControlActivity.this) + "\r\n";
                    mBSC.send(commandLine);
                    Log.d("qwer", commandLine);
                }
            } else if (imgBtnDown.isPressed()) {
                if (imgBtnRight.isPressed()) {
                    String commandLine = "B" + Preferences.getBackwardM1Remote(SoilMoistureControlActivity.this) + get3Digit(String.valueOf((int) (Integer.valueOf(Preferences.getBackwardM2Remote(SoilMoistureControlActivity.this)) * DECREASE_SPEED))) + "\r\n";
                    mBSC.send(commandLine);
                    Log.d("qwer", commandLine);
                } else if (imgBtnLeft.isPressed()) {
                    String commandLine = "B" + get3Digit(String.valueOf((int) (Integer.valueOf(Preferences.getBackwardM1Remote(SoilMoistureControlActivity.this)) * DECREASE_SPEED))) + Preferences.getBackwardM2Remote(SoilMoistureControlActivity.this) + "\r\n";
                    mBSC.send(commandLine);
                    Log.d("qwer", commandLine);
                } else {
                    String commandLine = "B" + Preferences.getBackwardM1Remote(SoilMoistureControlActivity.this) + Preferences.getBackwardM2Remote(SoilMoistureControlActivity.this) + "\r\n";
                    mBSC.send(commandLine);
                    Log.d("qwer", commandLine);
                }
            } else if (imgBtnRight.isPressed()) {
                String commandLine = "R255255" + "\r\n";
                mBSC.send(commandLine);
                Log.d("qwer", commandLine);
            } else if (imgBtnLeft.isPressed()) {
                String commandLine = "L255255" + "\r\n";
                mBSC.send(commandLine);
                Log.d("qwer", commandLine);
            } else {
                mBSC.send("S\r\n");
                Log.d("qwer", "S\r\n");
            }
        } else {
            // When disconnected the flags still change but nothing is sent, so the latches no
            // longer match what the robot is doing until the next tap while connected.
            Snacky.builder()
                    .setActivity(this)
                    .setBackgroundColor(getResources().getColor(R.color.red30))
                    .setText(getString(R.string.bluetooth_not_connect))
                    .setDuration(Snacky.LENGTH_SHORT)
                    .setIcon(R.drawable.ic_info)
                    .build()
                    .show();
        }
    }

    /**
     * Keeps references to the connect and disconnect items so the connection callbacks can swap
     * them later. The item with id connect is visible while connected, and the disconnect item is
     * visible otherwise.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        this.getMenuInflater().inflate(R.menu.drawer_menu, menu);
        imConnect = menu.findItem(R.id.connect);
        imDisconnect = menu.findItem(R.id.disconnect);
        if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
            imConnect.setVisible(true);
            imDisconnect.setVisible(false);
        } else {
            imConnect.setVisible(false);
            imDisconnect.setVisible(true);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // Both items run the same toggle. onStart first makes sure Bluetooth is on and the service
        // is running; then a live link is dropped, a remembered address is reconnected, or the
        // device list is opened.
        if (item.getItemId() == R.id.connect || item.getItemId() == R.id.disconnect) {
            onStart();
            if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                mBSC.disconnect();
            } else if (addressBT == null) {
                // With Bluetooth off, the list opens once it is turned on (request 385).
                if (mBSC.isBluetoothEnabled()) setup();
            } else {
                mBSC.connect(addressBT);
            }
            return true;
        }

        // Reports a missing connection and does nothing else for this item.
        if (item.getItemId() == R.id.play) {
            onStart();
            if (mBSC.getServiceState() != BluetoothSPP.STATE_CONNECTED) {
                Snacky.builder()
                        .setActivity(this)
                        .setBackgroundColor(getResources().getColor(R.color.red30))
                        .setText(getString(R.string.bluetooth_not_connect))
                        .setDuration(0)
                        .setIcon(R.drawable.ic_info)
                        .build()
                        .show();
            }
        } else if (item.getItemId() == R.id.adj_forward) {
            // actCommand must be set before adjustDialog, which reads it while building the dialog
            // and again when SAVE is pressed.
            actCommand = "F";
            adjustDialog();
        } else if (item.getItemId() == R.id.adj_bacward) {
            actCommand = "B";
            adjustDialog();
        }

        if (item.getItemId() == R.id.adj_arm_up_down) {
            adjustArm();
        }

        if (item.getItemId() == R.id.im_feedback_switch) {
            feedbackSwitch();
        }
        // Every item still reaches the superclass, including those handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a one-item multi-choice dialog for vibration. The box starts from the saved preference
     * and only SAVE writes the choice back, so CANCEL or dismissing leaves Preferences unchanged.
     */
    private void feedbackSwitch() {
        CharSequence[] clist = {"Vibration"};
        vibFb = Preferences.getVibFeed(SoilMoistureControlActivity.this);
        // The light theme uses the light dialog style, and the dark or black theme uses the dark
        // style. adjustDialog and adjustArm choose their style the same way.
        if (!Preferences.darkThemeEnabled(this) && !Preferences.blackThemeEnabled(this)) {
            builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        } else {
            builder = new AlertDialog.Builder(this, R.style.AlertDialogThemeDark);
        }
        builder.setTitle("Feedback switch");
        builder.setMultiChoiceItems(clist,
                        new boolean[]{vibFb},
                        new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                // Index 0 is the only item in the list.
                                if (which == 0) {
                                    vibFb = isChecked;
                                }
                            }
                        })
                .setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Preferences.setVibFeed(SoilMoistureControlActivity.this, vibFb);
                        Log.d("qwer-e", "vib: " + vibFb);
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Edits the two motor speeds for the direction in actCommand. The test-run pad sends the typed
     * speeds while held without saving them, and SAVE stores them padded to three digits.
     */
    void adjustDialog() {
        if (!Preferences.darkThemeEnabled(this) && !Preferences.blackThemeEnabled(this)) {
            builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        } else {
            builder = new AlertDialog.Builder(this, R.style.AlertDialogThemeDark);
        }
        layoutInflater = getLayoutInflater();
        // A fresh view is inflated on every call, so the fields below always belong to the dialog
        // now opening.
        dialogView = layoutInflater.inflate(R.layout.dialog_adjust_remote, null);
        builder.setView(dialogView);
        builder.setCancelable(true);
        m1Speed = dialogView.findViewById(R.id.m1Speed);
        m2Speed = dialogView.findViewById(R.id.m2Speed);
        btnTestRun = dialogView.findViewById(R.id.testRun);
        lyrTestRun = dialogView.findViewById(R.id.lyrTestRun);
        if (actCommand.equals("F")) {
            builder.setTitle("Adjust Move Forward");
            m1Speed.setText(Preferences.getForwardM1Remote(SoilMoistureControlActivity.this));
            m2Speed.setText(Preferences.getForwardM2Remote(SoilMoistureControlActivity.this));
        } else if (actCommand.equals("B")) {
            builder.setTitle("Adjust Move Backward");
            m1Speed.setText(Preferences.getBackwardM1Remote(SoilMoistureControlActivity.this));
            m2Speed.setText(Preferences.getBackwardM2Remote(SoilMoistureControlActivity.this));
        }
        // Both fields get the bounds 0 and 255, given to MinMaxFilter as strings.
        m1Speed.setFilters(new InputFilter[]{new MinMaxFilter("0", "255")});
        m2Speed.setFilters(new InputFilter[]{new MinMaxFilter("0", "255")});
        IconicsDrawable icoDialogAdjust = new IconicsDrawable(this).icon(GoogleMaterial.Icon.gmd_directions_run).color(Color.WHITE).sizeDp(24);
        btnTestRun.setImageDrawable(icoDialogAdjust);

        lyrTestRun.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        btnTestRun.setPressed(true);
                        if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                            // Sends the unsaved text in the fields. With actCommand "F" and fields
                            // "150" and "80" this sends "F150080\r\n", and an empty field becomes
                            // "000".
                            String commandLine = actCommand + get3Digit( m1Speed.getText().toString()) + get3Digit(m2Speed.getText().toString()) + "\r\n";
                            mBSC.send(commandLine);
                        } else {
                            Snacky.builder()
                                    .setActivity(SoilMoistureControlActivity.this)
                                    .setBackgroundColor(getResources().getColor(R.color.red30))
                                    .setText(getString(R.string.bluetooth_not_connect))
                                    .setDuration(Snacky.LENGTH_SHORT)
                                    .setIcon(R.drawable.ic_info)
                                    .build()
                                    .show();
                        }
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // Releasing or cancelling the touch stops the motors when connected, so a
                        // test run lasts only as long as the press.
                        btnTestRun.setPressed(false);
                        if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                            mBSC.send("S\r\n");
                        }
                        return true;
                }
                return false;
            }
        });

        builder.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Saved padded, so later commands can join the stored strings directly into a
                // seven-character body such as "F150080".
                if (actCommand.equals("F")) {
                    Preferences.setForwardM1Remote(SoilMoistureControlActivity.this, get3Digit(m1Speed.getText().toString()));
                    Preferences.setForwardM2Remote(SoilMoistureControlActivity.this, get3Digit(m2Speed.getText().toString()));
                } else if (actCommand.equals("B")) {
                    Preferences.setBackwardM1Remote(SoilMoistureControlActivity.this, get3Digit(m1Speed.getText().toString()));
                    Preferences.setBackwardM2Remote(SoilMoistureControlActivity.this, get3Digit(m2Speed.getText().toString()));
                }
            }
        });

        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Edits the saved arm positions used by the two arm buttons. Both fields are bounded by 0 and
     * MAX_VALUE, and their hints show the MIN_VALUE to MAX_VALUE range.
     */
    void adjustArm() {
        if (!Preferences.darkThemeEnabled(this) && !Preferences.blackThemeEnabled(this)) {
            builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        } else {
            builder = new AlertDialog.Builder(this, R.style.AlertDialogThemeDark);
        }
        layoutInflater = getLayoutInflater();
        dialogView = layoutInflater.inflate(R.layout.dialog_adjust_arm_drawer, null);
        builder.setView(dialogView);
        builder.setCancelable(true);
        etArmUp = dialogView.findViewById(R.id.armUp);
        etArmDown = dialogView.findViewById(R.id.armDown);
        builder.setTitle(R.string.adjust_arm);
        etArmUp.setFilters(new InputFilter[]{new MinMaxFilter("0", String.valueOf(MAX_VALUE))});
        etArmDown.setFilters(new InputFilter[]{new MinMaxFilter("0", String.valueOf(MAX_VALUE))});
        etArmUp.setHint(MIN_VALUE + " - " + MAX_VALUE);
        etArmDown.setHint(MIN_VALUE + " - " + MAX_VALUE);
        etArmUp.setText(Preferences.getArmUp(SoilMoistureControlActivity.this));
        etArmDown.setText(Preferences.getArmDown(SoilMoistureControlActivity.this));

        builder.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An empty field counts as 0. Parsing and then re-padding normalizes the input,
                // so "7" and "007" are both stored as "007".
                int armUp = Integer.valueOf(get3Digit(etArmUp.getText().toString()));
                int armDown = Integer.valueOf(get3Digit(etArmDown.getText().toString()));
                // Saved as padded strings. The arm buttons parse them back with Integer.valueOf
                // and also send them unchanged after "V".
                Preferences.setArmUp(SoilMoistureControlActivity.this, get3Digit(String.valueOf(armUp)));
                Preferences.setArmDown(SoilMoistureControlActivity.this, get3Digit(String.valueOf(armDown)));
            }
        });

        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Left-pads a numeric string with zeros to three characters: "5" becomes "005", "42" becomes
     * "042", "255" stays "255", an empty string becomes "000". Strings of three or more characters
     * are returned unchanged. Motor commands depend on this width: one letter plus two 3-digit speeds,
     * seven characters before "\r\n".
     */
    String get3Digit(String val) {
        // Only the length is checked, not the characters.
        if (val.length() ==2) {
            val = "0" + val;
        } else if (val.length() == 1) {
            val = "00" + val;
        } else if (val.length() == 0) {
            val = "000";
        }
        return val;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the link when the screen is destroyed. Configuration changes handled by
        // onConfigurationChanged rebuild the views without reaching this method.
        mBSC.disconnect();
    }

    @Override
    public void onStart() {
        // Also called directly from onOptionsItemSelected. If Bluetooth is off, it asks the user
        // to turn it on under request 385. Otherwise it sets up and starts the service once,
        // skipping both when the service is already available.
        super.onStart();
        if (!mBSC.isBluetoothEnabled()) {
            Intent i = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // The answer arrives in onActivityResult under 385, which finishes the setup there.
            startActivityForResult(i, 385);
        } else {
            if (!mBSC.isServiceAvailable()) {
                mBSC.setupService();
                mBSC.startService(false);
            }
        }
    }

    /**
     * Opens the device picker under request 384. Its result is handed to connect in
     * onActivityResult.
     */
    public void setup() {
        mBSC.setDeviceTarget(false);
        Intent intent = new Intent(getApplicationContext(), DeviceList.class);
        startActivityForResult(intent, 384);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 384: device picked from list, 385: Bluetooth enable request
        if (requestCode == 384) {
            // After Bluetooth is enabled, the service is started and the device list is opened
            // immediately.
            if (resultCode == Activity.RESULT_OK) {
                // The returned intent is passed to connect, and the connection callbacks report
                // the outcome.
                mBSC.connect(data);
            }
        } else if (requestCode == 385) {
            if (resultCode == Activity.RESULT_OK) {
                // Once Bluetooth is turned on, the service is started and the picker opened
                // straight away, so a connect press made while Bluetooth was off continues to the
                // device list.
                mBSC.setupService();
                mBSC.startService(false);
                setup();
            } else {
                // Refusing leaves Bluetooth off, so every later send check fails until the user
                // turns it on.
                Snacky.builder()
                        .setActivity(this)
                        .setBackgroundColor(getResources().getColor(R.color.red30))
                        .setText(getString(R.string.bluetooth_not_enabled))
                        .setDuration(Snacky.LENGTH_SHORT)
                        .setIcon(R.drawable.ic_info)
                        .build()
                        .show();
            }
        }
    }
}
