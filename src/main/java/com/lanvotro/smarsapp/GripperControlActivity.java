/*
 * Drives a Bluetooth serial robot with a gripper from a touch screen. Arrow pads, a stop pad, a
 * horn button and two servo seek bars each turn input into a short ASCII command ending in CRLF,
 * sent through BluetoothSPP. The pressed flags of the arrow ImageButtons hold the movement state;
 * hold-mode touch handlers and the lock-mode toggle in buttonStatusOnLockPressed both read those
 * flags to choose F, B, R, L or S. onCreateView builds and wires the views, and runs again on
 * configuration changes. Menu dialogs store speeds and arm limits in Preferences as three-digit
 * strings, and onStart, setup and onActivityResult take the user through enabling Bluetooth,
 * picking a device and connecting.
 */
package com.lanvotro.smarsapp;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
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
import android.widget.ImageView;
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
 * All view references are fields because onCreateView replaces every one of them on each rebuild,
 * and the listeners, dialogs and command builders read them from the fields.
 */
public class GripperControlActivity extends AppCompatActivity {

    /**
     * The single serial link shared by every handler. It is created in onCreate after the first
     * onCreateView, and onCreateView only attaches listeners without sending, so mBSC is first
     * used from later user input.
     */
    BluetoothSPP mBSC;

    /**
     * Menu items whose visibility follows the link: imConnect is shown while connected and
     * imDisconnect while not. Both are null until onCreateOptionsMenu runs, and the connection
     * callbacks in onCreate dereference them, so those callbacks rely on the menu having been
     * created first.
     */
    MenuItem imConnect;
    MenuItem imDisconnect;
    /**
     * Address of the last connected device. onDeviceConnected sets it and onDeviceConnectionFailed
     * clears it; while it is non-null, the connect menu item reconnects to it instead of opening
     * the device list.
     */
    String addressBT;
    /**
     * Command letter read by adjustDialog for its title, its test-run command and the preference
     * pair SAVE writes. The menu sets it to "F" or "B" just before the dialog opens.
     */
    String actCommand = "F";

    /**
     * Speed fields of the adjust dialog, reassigned each time adjustDialog inflates a new view, so
     * the test-run and SAVE listeners read the dialog opened last.
     */
    private EditText m1Speed = null;
    private EditText m2Speed = null;

    /**
     * Arm limit fields of the dialog built by adjustArm, reassigned on each opening.
     */
    private EditText etArmUp = null;
    private EditText etArmDown = null;

    private ImageButton btnTestRun = null;

    Toolbar toolbar;

    ImageView ivArm, ivAngle;

    /**
     * Their isPressed flags act as the movement state, in hold mode and in lock mode alike. Every
     * command builder checks these flags, not separate booleans, to decide which direction and
     * which turn to send.
     */
    ImageButton imgBtnUp, imgBtnDown, imgBtnRight,imgBtnLeft,imgBtnStop,imgBtnHorn;
    SeekBar sbServoArm, sbServoAngle;
    TextView tvSbArm, tvSbAngle;
    /**
     * Last seek bar values as text. valueServoArm is seeded from the arm bar in onCreateView;
     * valueServoAngle stays null until the angle bar first moves.
     */
    String valueServoArm, valueServoAngle;

    /**
     * Checked means arrow taps latch and the stop pad is active; unchecked means arrows act only
     * while held. Its state is saved through Preferences.setLockPress and restored on every
     * onCreateView.
     */
    Switch swLockPress;

    LinearLayout lyrImgBtnUp, lyrImgBtnDown, lyrImgBtnRight, lyrImgBtnLeft, lyrImgBtnStop, lyrTestRun;
    /**
     * Shared dialog builder, replaced with a new one by each dialog method before it is used.
     */
    AlertDialog.Builder builder;
    AlertDialog alert;
    /**
     * Pending vibration choice in the feedback dialog. It is written to Preferences only when SAVE
     * is pressed.
     */
    boolean vibFb;
    Vibrator vib;
    InterstitialAd mInterstitialAd;
    AdRequest request;
    LayoutInflater layoutInflater;
    View dialogView;

    /**
     * Servo ranges: the arm bar spans 0..180 and the angle bar 0..30. SeekBar progress starts at
     * zero, so each bar's max is set to the span and the minimum is added back in its listener;
     * with both minimums at zero, progress equals the sent value.
     */
    int MIN_VALUE = 0;
    int MAX_VALUE = 180;
    int MIN_VALUE2 = 0;
    int MAX_VALUE2 = 30;

    /**
     * Share of the stored speed kept by the inner track in a moving turn: a stored speed of 200
     * becomes (int)(200 * 0.2) = 40, sent as "040". The cast truncates any fraction.
     */
    double DECREASE_SPEED = 0.2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate: a LayoutInflater accepts a factory only once, and
        // AppCompat installs its own during super.onCreate. Passing the delegate lets icon-font
        // views be inflated while AppCompat's view handling is kept.
        LayoutInflaterCompat.setFactory(getLayoutInflater(), new IconicsLayoutInflater(getDelegate()));
        super.onCreate(savedInstanceState);
        // Both settings calls come before onCreateView, so the layout is inflated after they have
        // run.
        Preferences.applySettingsTheme(this);
        Preferences.applySettingsCodeviewTheme(this);

        onCreateView();
        mBSC = new BluetoothSPP(this);

        // With no adapter, an error snackbar is shown and finish() is requested.
        if (!mBSC.isBluetoothAvailable()) {
            Snacky.builder().setActivity(this).setBackgroundColor(getResources().getColor(R.color.red30))
                    .setText(getString(R.string.bluetooth_not_available)).setDuration(Snacky.LENGTH_SHORT).setIcon(R.drawable.ic_error)
                    .build().show();
            finish();
        }

        // The subtitle shows "not connected" until onDeviceConnected replaces it with the device
        // name.
        if (mBSC.getServiceState() != BluetoothSPP.STATE_CONNECTED) {
            getSupportActionBar().setSubtitle(R.string.not_connect);
        }
        // Received data is accepted and dropped; this screen only sends commands.
        mBSC.setOnDataReceivedListener(new BluetoothSPP.OnDataReceivedListener() {
            @Override
            public void onDataReceived(byte[] data, String message) {
            }
        });

        // Keeps the toolbar subtitle, the subtitle saved in Preferences and the two menu icons in
        // step with the link. The saved subtitle lets onConfigurationChanged restore the device
        // name after it rebuilds the toolbar.
        mBSC.setBluetoothConnectionListener(new BluetoothSPP.BluetoothConnectionListener() {
            @Override
            public void onDeviceDisconnected() {
                getSupportActionBar().setSubtitle(getString(R.string.not_connect));
                Preferences.setSubTitle(GripperControlActivity.this, getString(R.string.not_connect));
                imConnect.setVisible(false);
                imDisconnect.setVisible(true);
            }

            @Override
            public void onDeviceConnectionFailed() {
                Snacky.builder().setActivity(GripperControlActivity.this).setBackgroundColor(getResources().getColor(R.color.red30))
                        .setText(getString(R.string.connection_failed)).setDuration(Snacky.LENGTH_SHORT).setIcon(R.drawable.ic_error)
                        .build().show();
                // Clearing the address makes the next connect tap open the device list instead of
                // retrying the same device.
                addressBT = null;
            }

            @Override
            public void onDeviceConnected(String name, String address) {
                addressBT = address;
                getSupportActionBar().setSubtitle(name);
                Preferences.setSubTitle(GripperControlActivity.this, name);
                imConnect.setVisible(true);
                imDisconnect.setVisible(false);
                Snacky.builder().setActivity(GripperControlActivity.this).setBackgroundColor(getResources().getColor(R.color.green30))
                        .setText(getString(R.string.device_connected)).setDuration(Snacky.LENGTH_SHORT).setIcon(R.drawable.ic_check)
                        .build().show();
                // An ad load is requested on every successful connection. mInterstitialAd is
                // assigned further down in onCreate, before the user can start a connection from
                // the menu. Whether a loaded ad is shown depends on the listener attached below.
                mInterstitialAd.loadAd(request);
            }
        });

        //ADMOB INTERSTITIAL
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

        // One request object is built here and reused for every load made in onDeviceConnected.
        request = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("812F5F07993C4FC786DB5B05AA4783C0")
                .addTestDevice("D6A9DEA4F6C32D642B6A4EBEDDE14FA8")
                .addTestDevice("53CE913F030A29C450F329D13C6A47C2").build();



        // MainActivity.bp is dereferenced here, so it must already be set when this activity is
        // created. Without the purchase, a listener shows the interstitial as soon as it loads and
        // READY_TO_PURCHASE becomes false; with it, no listener is attached, nothing in this class
        // shows a loaded ad, and READY_TO_PURCHASE becomes true.
        if (!MainActivity.bp.isPurchased("purchase.smarsapp")) {
            Log.d("inapp comment", "iklan dipasang #1");



            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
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
     * Rebuilds the layout for the new configuration. The arrow flags are read from the old buttons
     * first, because onCreateView replaces them. They are copied back only in lock mode; in hold
     * mode they are dropped. The seek bars return to their starting positions, and no command is
     * sent here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean up = imgBtnUp.isPressed(), down = imgBtnDown.isPressed(), right = imgBtnRight.isPressed(), left = imgBtnLeft.isPressed();
        onCreateView();
        if (swLockPress.isChecked()) {
            // Latched arrows carry over to the new views, so the next tap releases them.
            imgBtnUp.setPressed(up); imgBtnDown.setPressed(down); imgBtnRight.setPressed(right); imgBtnLeft.setPressed(left);
        }

        // Connected: the device name saved by onDeviceConnected is restored, because the new
        // toolbar has no subtitle.
        if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
            getSupportActionBar().setSubtitle(Preferences.getSubTitle(GripperControlActivity.this));
        } else {
            getSupportActionBar().setSubtitle(R.string.not_connect);
        }
    }


    /**
     * Inflates the layout and wires every control. It runs from onCreate and again from
     * onConfigurationChanged, so it must still work when run a second time: it looks up fresh
     * views and attaches all listeners again each time.
     */
    private void onCreateView() {
        setContentView(R.layout.activity_gripper_remote);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("SMARS App - Gripper Remote Control");

        Iconics.init(getApplicationContext());
        Iconics.registerFont(new GoogleMaterial());

        imgBtnUp = findViewById(R.id.imgBtnUp);
        imgBtnDown = findViewById(R.id.imgBtnDown);
        imgBtnRight = findViewById(R.id.imgBtnRight);
        imgBtnLeft = findViewById(R.id.imgBtnLeft);
        imgBtnStop = findViewById(R.id.imgBtnStop);
        imgBtnHorn = findViewById(R.id.imgBtnHorn);

        lyrImgBtnUp = findViewById(R.id.lyrBtnUp);
        lyrImgBtnDown = findViewById(R.id.lyrBtnDown);
        lyrImgBtnRight = findViewById(R.id.lyrBtnRight);
        lyrImgBtnLeft = findViewById(R.id.lyrBtnLeft);
        lyrImgBtnStop = findViewById(R.id.lyrBtnStop);

        sbServoArm = findViewById(R.id.sbServo);
        sbServoAngle = findViewById(R.id.sbServo2);

        tvSbArm = findViewById(R.id.tvServo);
        tvSbAngle = findViewById(R.id.tvServo2);

        // Max is set to the span, not to MAX_VALUE, so progress 0..180 covers the arm range and
        // 0..30 covers the angle range.
        sbServoArm.setMax(MAX_VALUE-MIN_VALUE);
        sbServoAngle.setMax(MAX_VALUE2-MIN_VALUE2);

        tvSbArm.setText(String.valueOf(MAX_VALUE));
        tvSbAngle.setText(String.valueOf(MIN_VALUE2));
        // The arm bar and its label start at the top, 180, and the angle label shows 0.
        // setProgress runs before the arm bar's listener is attached below, so setup sends no G
        // command.
        sbServoArm.setProgress(MAX_VALUE);

        // Seeds the arm value from the bar: "180" while MIN_VALUE is 0.
        valueServoArm = String.valueOf(sbServoArm.getProgress());

        //lock press switch
        swLockPress = findViewById(R.id.swLockPress);
        // Restored before the switch listener is attached, so the restore neither writes the
        // preference again nor sends S.
        swLockPress.setChecked(Preferences.getLockPress(this));

        ivArm = findViewById(R.id.ivArm);
        ivAngle = findViewById(R.id.ivAngle);

        // The theme picks text colours and arm and angle icon variants. Dark is checked first, so
        // if both dark and black report enabled, dark wins; the light set is the fallback.
        if (Preferences.darkThemeEnabled(this)) {
            tvSbArm.setTextColor(getResources().getColor(R.color.for_dark));
            tvSbAngle.setTextColor(getResources().getColor(R.color.for_dark));
            swLockPress.setTextColor(getResources().getColor(R.color.for_dark));
            ivArm.setImageResource(R.drawable.ic_arm_dr);
            ivAngle.setImageResource(R.drawable.ic_angle_obtuse_dr);

        } else if (Preferences.blackThemeEnabled(this)) {
            tvSbArm.setTextColor(getResources().getColor(R.color.for_black));
            tvSbAngle.setTextColor(getResources().getColor(R.color.for_black));
            swLockPress.setTextColor(getResources().getColor(R.color.for_black));
            ivArm.setImageResource(R.drawable.ic_arm_bl);
            ivAngle.setImageResource(R.drawable.ic_angle_obtuse_bl);

        } else {
            tvSbArm.setTextColor(getResources().getColor(R.color.for_light));
            tvSbAngle.setTextColor(getResources().getColor(R.color.for_light));
            swLockPress.setTextColor(getResources().getColor(R.color.for_light));
            ivArm.setImageResource(R.drawable.ic_arm_lg);
            ivAngle.setImageResource(R.drawable.ic_angle_obtuse_lg);
        }

        // The vibrator gives 50 ms of touch feedback on pads and the horn, only when the saved
        // vibration preference is on.
        vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        sbServoArm.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Progress is offset by MIN_VALUE and padded: progress 45 gives "45" and sends
                // "G045\r\n"; 180 sends "G180\r\n". Each change, including every step of a drag,
                // sends its own command while connected. When not connected, the label still
                // updates but nothing is sent or shown.
                valueServoArm = String.valueOf(progress+ MIN_VALUE);

                tvSbArm.setText(valueServoArm);

                if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                    String sendCommand = "G" + get3Digit(valueServoArm) + "\r\n";
                    mBSC.send(sendCommand);

                    Log.d("qwer", sendCommand);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbServoAngle.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same scheme with prefix V over 0..30: progress 7 sends "V007\r\n" and 30 sends
                // "V030\r\n".
                valueServoAngle = String.valueOf(progress + MIN_VALUE2);
                tvSbAngle.setText(valueServoAngle);

                if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                    String sendCommand = "V" + get3Digit(valueServoAngle) + "\r\n";
                    mBSC.send(sendCommand);
                    Log.d("qwer", sendCommand);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // Arrow, stop and horn icons are drawn in code from icon fonts, tinted white, at fixed dp
        // sizes.
        IconicsDrawable upDrawable = new IconicsDrawable(this)
                .icon(FontAwesome.Icon.faw_arrow_circle_up)
                .color(Color.WHITE)
                .sizeDp(48);
        IconicsDrawable downDrawable = new IconicsDrawable(this)
                .icon(FontAwesome.Icon.faw_arrow_circle_down)
                .color(Color.WHITE)
                .sizeDp(48);
        IconicsDrawable rightDrawable = new IconicsDrawable(this)
                .icon(FontAwesome.Icon.faw_arrow_circle_right)
                .color(Color.WHITE)
                .sizeDp(48);
        IconicsDrawable leftDrawable = new IconicsDrawable(this)
                .icon(FontAwesome.Icon.faw_arrow_circle_left)
                .color(Color.WHITE)
                .sizeDp(48);

        IconicsDrawable stopDrawable = new IconicsDrawable(this)
                .icon(CommunityMaterial.Icon.cmd_alert_octagon)
                .color(Color.WHITE)
                .sizeDp(48);
        IconicsDrawable hornDrawable = new IconicsDrawable(this)
                .icon(CommunityMaterial.Icon.cmd_bullhorn)
                .color(Color.WHITE)
                .sizeDp(30);

        IconicsDrawable gripDrawable = new IconicsDrawable(this)
                .icon(CommunityMaterial.Icon.cmd_angle_obtuse)
                .color(Color.WHITE)
                .sizeDp(24);


        imgBtnUp.setImageDrawable(upDrawable);
        imgBtnDown.setImageDrawable(downDrawable);
        imgBtnRight.setImageDrawable(rightDrawable);
        imgBtnLeft.setImageDrawable(leftDrawable);

        // The stop pad is enabled and opaque only in lock mode, and disabled at 40% opacity
        // otherwise, matching what the switch listener does on toggle. Android does not call a
        // disabled view's touch listener, so the stop handler below runs only in lock mode.
        lyrImgBtnStop.setBackground(getResources().getDrawable(R.drawable.ic_smars_group_wh));
        imgBtnHorn.setImageDrawable(hornDrawable);

        //mulai disable agar tidak disentuh dulu
        if (swLockPress.isChecked()) {
            imgBtnStop.setEnabled(true);
            lyrImgBtnStop.setEnabled(true);
            lyrImgBtnStop.setAlpha(1.0f);
        } else {
            imgBtnStop.setEnabled(false);
            lyrImgBtnStop.setEnabled(false);
            lyrImgBtnStop.setAlpha(0.4f);
        }

        // The horn sends a bare "H\r\n". It uses a click listener, unlike the pads, so it fires
        // once per completed tap. When not connected, it shows a snackbar instead.
        imgBtnHorn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Preferences.getVibFeed(GripperControlActivity.this)) {
                    vib.vibrate(50);
                }

                if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                    mBSC.send("H" + "\r\n");// h = klakson
                    Log.d("qwer", "H" + "\r\n");
                } else {
                    Snacky.builder().setActivity(GripperControlActivity.this).setBackgroundColor(getResources().getColor(R.color.red30))
                            .setText(getString(R.string.bluetooth_not_connect)).setDuration(Snacky.LENGTH_SHORT).setIcon(R.drawable.ic_info)
                            .build().show();

                }
            }
        });

        // Saves the choice first. Turning lock on only enables the stop pad. Turning it off
        // disables the stop pad, clears every latched arrow and sends S when connected, so a
        // latched movement ends in a stop.
        swLockPress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setLockPress(GripperControlActivity.this, b);
                if (b){
                    imgBtnStop.setEnabled(true);
                    lyrImgBtnStop.setEnabled(true);
                    Log.d("qwer", "IS CHECKED");
                    lyrImgBtnStop.setAlpha(1.0f);
                } else {
                    imgBtnStop.setEnabled(false);
                    lyrImgBtnStop.setEnabled(false);
                    lyrImgBtnStop.setAlpha(0.4f);

                    imgBtnUp.setPressed(false);
                    imgBtnDown.setPressed(false);
                    imgBtnLeft.setPressed(false);
                    imgBtnRight.setPressed(false);

                    if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                        String sendCommand = "S" + "\r\n";
                        mBSC.send(sendCommand);
                        Log.d("qwer", sendCommand);
                    }
                    Log.d("qwer", "IS UNCHECKED");
                }
            }
        });

        ///////////////////////////////////////////
        ///////IMAGE BUTTON TOUCH PROCESS///////////
        ///////////////////////////////////////////
        lyrImgBtnUp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // There are two modes. With lock-press on, each tap toggles the direction through
                // buttonStatusOnLockPressed and release changes nothing. With it off, the command
                // lasts only while the finger is down. Only DOWN and UP (or CANCEL, handled as UP)
                // are consumed; MOVE and other actions return false and send nothing.
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        if (Preferences.getVibFeed(GripperControlActivity.this)) {
                            vib.vibrate(50);
                        }

                        if (swLockPress.isChecked()) {
                            buttonStatusOnLockPressed("up");
                        } else {
                            // Hold mode: up is marked pressed and the down pad is disabled until
                            // release. A disabled pad's touch listener is not called, so up and
                            // down cannot both be held; the release branch enables down again.
                            imgBtnUp.setPressed(true);

                            imgBtnDown.setEnabled(false);
                            imgBtnDown.setPressed(false);
                            lyrImgBtnDown.setEnabled(false);

                            // The command depends on the side held with the other finger. Up plus
                            // right sends F with full m1 and m2 scaled by DECREASE_SPEED; up plus
                            // left scales m1 instead; up alone sends both stored speeds. With
                            // stored forward speeds "200" and "200", up plus right gives
                            // "F200040\r\n".
                            if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                                if (imgBtnRight.isPressed()) {
                                    // Full-speed tracks are concatenated as stored, so they rely
                                    // on the stored strings being three characters, as
                                    // adjustDialog saves them. Integer.valueOf needs the stored
                                    // text to parse as an integer, or it throws
                                    // NumberFormatException.
                                    String m1Value = String.valueOf(Preferences.getForwardM1Remote(GripperControlActivity.this));
                                    double m2Value = Integer.valueOf(Preferences.getForwardM2Remote(GripperControlActivity.this));
                                    m2Value = m2Value * DECREASE_SPEED;

                                    String sendCommand = "F" + m1Value + get3Digit(String.valueOf((int)m2Value));
                                    sendCommand += "\r\n";
                                    mBSC.send(sendCommand);
                                    Log.d("qwer", sendCommand);
                                } else if (imgBtnLeft.isPressed()) {
                                    double m1Value = Integer.valueOf(Preferences.getForwardM1Remote(GripperControlActivity.this));
                                    m1Value = m1Value * DECREASE_SPEED;

                                    String m2Value = String.valueOf(Preferences.getForwardM2Remote(GripperControlActivity.this));
                                    String sendCommand = "F" + get3Digit(String.valueOf((int)m1Value)) + m2Value;
                                    sendCommand += "\r\n";
                                    mBSC.send(sendCommand);
                                    Log.d("qwer", sendCommand);
                                } else {
                                    String m1Value = String.valueOf(Preferences.getForwardM1Remote(GripperControlActivity.this));
                                    String m2Value = String.valueOf(Preferences.getForwardM2Remote(GripperControlActivity.this));

                                    String sendCommand = "F" + m1Value + m2Value;
                                    sendCommand += "\r\n";
                                    mBSC.send(sendCommand);
                                    Log.d("qwer", sendCommand);
                                }

                            } else {
                                // Not connected: the button still shows as pressed and a snackbar
                                // explains why nothing moved.
                                Snacky.builder().setActivity(GripperControlActivity.this).setBackgroundColor(getResources().getColor(R.color.red30))
                                        .setText(getString(R.string.bluetooth_not_connect)).setDuration(Snacky.LENGTH_SHORT).setIcon(R.drawable.ic_info)
                                        .build().show();

                            }
                            Log.d("qwer", "UP PRESSED");
                        }

                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // Runs in both modes and enables the down pad again after a hold.
                        imgBtnDown.setEnabled(true);
                        lyrImgBtnDown.setEnabled(true);

                        // Hold mode only. After release, a side arrow still held takes over and
                        // turns in place with R255255 or L255255; with none held, S is sent. In
                        // lock mode, release changes nothing, because the tap already decided the
                        // latch.
                        if (!swLockPress.isChecked()) {
                            imgBtnUp.setPressed(false);
                            if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                                if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                                    if (imgBtnRight.isPressed()) {// putar ke kanan untuk drawer
                                        mBSC.send("R255" + "255" + "\r\n");
                                        Log.d("qwer", "R255255" + "\r\n");
                                    } else if (imgBtnLeft.isPressed()) {// putar ke kiri untuk pintu buka tutup
                                        mBSC.send("L255" + "255" + "\r\n");
                                        Log.d("qwer", "L255255" + "\r\n");
                                    } else {
                                        mBSC.send("S\r\n");// s = stop
                                    }
                                }
                            }
                            Log.d("qwer", "UP RELEASED");
                        }
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });

        // Mirror of the up pad, with backward speeds from Preferences and prefix B; it disables
        // the up pad while held and enables it again on release.
        lyrImgBtnDown.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        if (Preferences.getVibFeed(GripperControlActivity.this)) {
                            vib.vibrate(50);
                        }

                        if (swLockPress.isChecked()) {
                            buttonStatusOnLockPressed("down");
                        } else {
                            imgBtnDown.setPressed(true);

                            imgBtnUp.setEnabled(false);
                            imgBtnUp.setPressed(false);
                            lyrImgBtnUp.setEnabled(false);

                            if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                                // As for forward, right scales m2 and left scales m1. With stored
                                // backward speeds "150" and "100" and right held, (int)(100 * 0.2)
                                // = 20 and the command is "B150020\r\n".
                                if (imgBtnRight.isPressed()) {
                                    String m1Value = String.valueOf(Preferences.getBackwardM1Remote(GripperControlActivity.this));
                                    double m2Value = Integer.valueOf(Preferences.getBackwardM2Remote(GripperControlActivity.this));
                                    m2Value = m2Value * DECREASE_SPEED;

                                    String sendCommand = "B" + m1Value + get3Digit(String.valueOf((int)m2Value));
                                    sendCommand += "\r\n";
                                    mBSC.send(sendCommand);
                                    Log.d("qwer", sendCommand);
                                } else if (imgBtnLeft.isPressed()) {
                                    double m1Value = Integer.valueOf(Preferences.getBackwardM1Remote(GripperControlActivity.this));
                                    m1Value = m1Value * DECREASE_SPEED;

                                    String m2Value = String.valueOf(Preferences.getBackwardM2Remote(GripperControlActivity.this));
                                    String sendCommand = "B" + get3Digit(String.valueOf((int)m1Value)) + m2Value;
                                    sendCommand += "\r\n";
                                    mBSC.send(sendCommand);
                                    Log.d("qwer", sendCommand);
                                } else {
                                    String m1Value = String.valueOf(Preferences.getBackwardM1Remote(GripperControlActivity.this));
                                    String m2Value = String.valueOf(Preferences.getBackwardM2Remote(GripperControlActivity.this));

                                    String sendCommand = "B" + m1Value + m2Value;
                                    sendCommand += "\r\n";
                                    mBSC.send(sendCommand);
                                    Log.d("qwer", sendCommand);
                                }

                            } else {
                                Snacky.builder().setActivity(GripperControlActivity.this).setBackgroundColor(getResources().getColor(R.color.red30))
                                        .setText(getString(R.string.bluetooth_not_connect)).setDuration(Snacky.LENGTH_SHORT).setIcon(R.drawable.ic_info)
                                        .build().show();

                            }
                            Log.d("qwer", "DOWN PRESSED");
                        }

                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        imgBtnUp.setEnabled(true);
                        lyrImgBtnUp.setEnabled(true);

                        // Hold-mode release, as for up: a held side turns in place, otherwise S is
                        // sent.
                        if (!swLockPress.isChecked()) {
                            imgBtnDown.setPressed(false);
                            if(mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                                if (imgBtnRight.isPressed()) {// putar ke kanan untuk drawer
                                    mBSC.send("R255" + "255" + "\r\n");
                                    Log.d("qwer", "R255255" + "\r\n");
                                } else if (imgBtnLeft.isPressed()) {// putar ke kiri untuk pintu buka tutup
                                    mBSC.send("L255" + "255" + "\r\n");
                                    Log.d("qwer", "L255255" + "\r\n");
                                } else {
                                    mBSC.send("S\r\n");// s = stop
                                }
                            }
                            Log.d("qwer", "DOWN RELEASED");
                        }
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });

        // Left pad. With up or down held, it turns toward that direction by scaling m1 in the F or
        // B command; on its own it turns in place with L255255. It disables the right pad while
        // held.
        lyrImgBtnLeft.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        if (Preferences.getVibFeed(GripperControlActivity.this)) {
                            vib.vibrate(50);
                        }

                        if (swLockPress.isChecked()) {
                            buttonStatusOnLockPressed("left");
                        } else {
                            imgBtnLeft.setPressed(true);


                            imgBtnRight.setEnabled(false);
                            imgBtnRight.setPressed(false);
                            lyrImgBtnRight.setEnabled(false);

                            if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                                // With stored forward speeds "200" and "180" and up held, m1
                                // becomes 40 and the command is "F040180\r\n".
                                if (imgBtnUp.isPressed()) {
                                    double m1Value = Integer.valueOf(Preferences.getForwardM1Remote(GripperControlActivity.this));
                                    m1Value = m1Value * DECREASE_SPEED;

                                    String m2Value = String.valueOf(Preferences.getForwardM2Remote(GripperControlActivity.this));
                                    String sendCommand = "F" + get3Digit(String.valueOf((int)m1Value)) + m2Value;
                                    sendCommand += "\r\n";
                                    mBSC.send(sendCommand);
                                    Log.d("qwer", sendCommand);
                                } else if (imgBtnDown.isPressed()) {

                                    double m1Value = Integer.valueOf(Preferences.getBackwardM1Remote(GripperControlActivity.this));
                                    m1Value = m1Value * DECREASE_SPEED;

                                    String m2Value = String.valueOf(Preferences.getBackwardM2Remote(GripperControlActivity.this));
                                    String sendCommand = "B" + get3Digit(String.valueOf((int)m1Value)) + m2Value;
                                    sendCommand += "\r\n";
                                    mBSC.send(sendCommand);
                                    Log.d("qwer", sendCommand);
                                } else {
                                    // No vertical arrow held: both tracks at 255 with prefix L.
                                    String sendCommand = "L" + "255255" + "\r\n";
                                    mBSC.send(sendCommand);
                                    Log.d("qwer", sendCommand);
                                }

                            } else {
                                Snacky.builder().setActivity(GripperControlActivity.this).setBackgroundColor(getResources().getColor(R.color.red30))
                                        .setText(getString(R.string.bluetooth_not_connect)).setDuration(Snacky.LENGTH_SHORT).setIcon(R.drawable.ic_info)
                                        .build().show();

                            }
                            Log.d("qwer", "LEFT PRESSED");
                        }

                        break;
                    case MotionEvent.ACTION_CANCEL:
                    // Re-enables the right pad in both modes.
                    case MotionEvent.ACTION_UP:
                        imgBtnRight.setEnabled(true);
                        lyrImgBtnRight.setEnabled(true);

                        // Hold-mode release. A vertical arrow still held resumes straight motion
                        // at both full stored speeds; otherwise S is sent.
                        if (!swLockPress.isChecked()) {
                            imgBtnLeft.setPressed(false);
                            if(mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                                if (imgBtnUp.isPressed()) {
                                    String m1Value = String.valueOf(Preferences.getForwardM1Remote(GripperControlActivity.this));
                                    String m2Value = String.valueOf(Preferences.getForwardM2Remote(GripperControlActivity.this));

                                    String sendCommand = "F" + m1Value + m2Value;
                                    sendCommand += "\r\n";
                                    mBSC.send(sendCommand);
                                    Log.d("qwer", sendCommand);
                                } else if (imgBtnDown.isPressed()) {
                                    String m1Value = String.valueOf(Preferences.getBackwardM1Remote(GripperControlActivity.this));
                                    String m2Value = String.valueOf(Preferences.getBackwardM2Remote(GripperControlActivity.this));

                                    String sendCommand = "B" + m1Value + m2Value;
                                    sendCommand += "\r\n";
                                    mBSC.send(sendCommand);
                                    Log.d("qwer", sendCommand);
                                } else {
                                    mBSC.send("S\r\n");
                                }
                                Log.d("qwer", "LEFT RELEASED");
                            }
                        }
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });

        // Mirror of the left pad. With up or down held it scales m2 instead of m1; on its own it
        // sends R255255. It disables the left pad while held.
        lyrImgBtnRight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        if (Preferences.getVibFeed(GripperControlActivity.this)) {
                            vib.vibrate(50);
                        }

                        if (swLockPress.isChecked()) {
                            buttonStatusOnLockPressed("right");
                        } else {
                            imgBtnRight.setPressed(true);


                            imgBtnLeft.setEnabled(false);
                            imgBtnLeft.setPressed(false);
                            lyrImgBtnLeft.setEnabled(false);

                            if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {

                                // With stored forward speeds "180" and "250" and up held,
                                // (int)(250 * 0.2) = 50, giving "F180050\r\n".
                                if (imgBtnUp.isPressed()) {
                                    String m1Value = String.valueOf(Preferences.getForwardM1Remote(GripperControlActivity.this));
                                    double m2Value = Integer.valueOf(Preferences.getForwardM2Remote(GripperControlActivity.this));
                                    m2Value = m2Value * DECREASE_SPEED;

                                    String sendCommand = "F" + m1Value + get3Digit(String.valueOf((int)m2Value));
                                    sendCommand += "\r\n";
                                    mBSC.send(sendCommand);
                                    Log.d("qwer", sendCommand);
                                } else if (imgBtnDown.isPressed()) {
                                    String m1Value = String.valueOf(Preferences.getBackwardM1Remote(GripperControlActivity.this));
                                    double m2Value = Integer.valueOf(Preferences.getBackwardM2Remote(GripperControlActivity.this));
                                    m2Value = m2Value * DECREASE_SPEED;

                                    String sendCommand = "B" + m1Value + get3Digit(String.valueOf((int)m2Value));
                                    sendCommand += "\r\n";
                                    mBSC.send(sendCommand);
                                    Log.d("qwer", sendCommand);
                                } else {
                                    String sendCommand = "R" + "255255" + "\r\n";
                                    mBSC.send(sendCommand);
                                    Log.d("qwer", sendCommand);
                                }

                            } else {
                                Snacky.builder().setActivity(GripperControlActivity.this).setBackgroundColor(getResources().getColor(R.color.red30))
                                        .setText(getString(R.string.bluetooth_not_connect)).setDuration(Snacky.LENGTH_SHORT).setIcon(R.drawable.ic_info)
                                        .build().show();

                            }
                            Log.d("qwer", "RIGHT PRESSED");
                        }

                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        imgBtnLeft.setEnabled(true);
                        lyrImgBtnLeft.setEnabled(true);

                        // Hold-mode release: straight motion at full stored speeds if up or down
                        // is still held, otherwise S.
                        if (!swLockPress.isChecked()) {
                            imgBtnRight.setPressed(false);
                            if(mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                                if (imgBtnUp.isPressed()) {
                                    String m1Value = String.valueOf(Preferences.getForwardM1Remote(GripperControlActivity.this));
                                    String m2Value = String.valueOf(Preferences.getForwardM2Remote(GripperControlActivity.this));

                                    String sendCommand = "F" + m1Value + m2Value;
                                    sendCommand += "\r\n";
                                    mBSC.send(sendCommand);
                                    Log.d("qwer", sendCommand);
                                } else if (imgBtnDown.isPressed()) {
                                    String m1Value = String.valueOf(Preferences.getBackwardM1Remote(GripperControlActivity.this));
                                    String m2Value = String.valueOf(Preferences.getBackwardM2Remote(GripperControlActivity.this));

                                    String sendCommand = "B" + m1Value + m2Value;
                                    sendCommand += "\r\n";
                                    mBSC.send(sendCommand);
                                    Log.d("qwer", sendCommand);
                                } else {
                                    mBSC.send("S\r\n");
                                }
                                Log.d("qwer", "RIGHT RELEASED");
                            }
                        }
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });

        // Stop pad, reachable only while enabled, which is lock mode. A touch clears every arrow's
        // pressed flag, which removes all latches, then sends S when connected or shows a snackbar
        // when not. The flags are cleared even when nothing can be sent.
        lyrImgBtnStop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        if (Preferences.getVibFeed(GripperControlActivity.this)) {
                            vib.vibrate(50);
                        }

                        imgBtnStop.setPressed(true);

                        imgBtnUp.setPressed(false);
                        imgBtnDown.setPressed(false);
                        imgBtnRight.setPressed(false);
                        imgBtnLeft.setPressed(false);

                        if (swLockPress.isChecked()) {
                            if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                                String sendCommand = "S" + "\r\n";
                                mBSC.send(sendCommand);
                                Log.d("qwer", sendCommand);
                            } else {
                                Snacky.builder().setActivity(GripperControlActivity.this).setBackgroundColor(getResources().getColor(R.color.red30))
                                        .setText(getString(R.string.bluetooth_not_connect)).setDuration(Snacky.LENGTH_SHORT).setIcon(R.drawable.ic_info)
                                        .build().show();

                            }
                            Log.d("qwer", "STOP PRESSED");
                        }

                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // Release only restores the stop button's look; no command is sent.
                        imgBtnStop.setPressed(false);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * Lock-mode handler for an arrow tap: it toggles the named arrow, clears its opposite, then
     * sends one command for the combined state. name is matched with contains, and none of the
     * four words contains another, so each pad's call toggles exactly one arrow; any other name
     * toggles nothing and only resends the current state.
     */
    void buttonStatusOnLockPressed(String name) {

        if(name.contains("up")) {
            imgBtnUp.setPressed(!imgBtnUp.isPressed());
            if (imgBtnDown.isPressed()) {
                imgBtnDown.setPressed(false);
            }
        }
        if(name.contains("down")) {
            imgBtnDown.setPressed(!imgBtnDown.isPressed());
            if (imgBtnUp.isPressed()) {
                imgBtnUp.setPressed(false);
            }
        }
        if(name.contains("right")) {
            imgBtnRight.setPressed(!imgBtnRight.isPressed());
            if (imgBtnLeft.isPressed()) {
                imgBtnLeft.setPressed(false);
            }
        }
        if(name.contains("left")) {
            imgBtnLeft.setPressed(!imgBtnLeft.isPressed());
            if (imgBtnRight.isPressed()) {
                imgBtnRight.setPressed(false);
            }
        }

        // Up is checked first, then down, each combined with right (scale m2) or left (scale m1).
        // With neither vertical arrow latched, right or left alone turns in place at 255 on both
        // tracks; with nothing latched, S is sent. For example, with stored forward speeds "200"
        // and "200": latch up, tap right, "F200040\r\n"; tap up, "R255255\r\n"; tap right,
        // "S\r\n".
        if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
            if (imgBtnUp.isPressed()) {
                if (imgBtnRight.isPressed()) {
                    String m1Value = String.valueOf(Preferences.getForwardM1Remote(GripperControlActivity.this));
                    double m2Value = Integer.valueOf(Preferences.getForwardM2Remote(GripperControlActivity.this));
                    m2Value = m2Value * DECREASE_SPEED;

                    String sendCommand = "F" + m1Value + get3Digit(String.valueOf((int)m2Value));
                    sendCommand += "\r\n";
                    mBSC.send(sendCommand);
                    Log.d("qwer", sendCommand);
                } else if (imgBtnLeft.isPressed()) {
                    double m1Value = Integer.valueOf(Preferences.getForwardM1Remote(GripperControlActivity.this));
                    m1Value = m1Value * DECREASE_SPEED;

                    String m2Value = String.valueOf(Preferences.getForwardM2Remote(GripperControlActivity.this));
                    String sendCommand = "F" + get3Digit(String.valueOf((int)m1Value)) + m2Value;
                    sendCommand += "\r\n";
                    mBSC.send(sendCommand);
                    Log.d("qwer", sendCommand);
                } else {
                    String m1Value = String.valueOf(Preferences.getForwardM1Remote(GripperControlActivity.this));
                    String m2Value = String.valueOf(Preferences.getForwardM2Remote(GripperControlActivity.this));

                    String sendCommand = "F" + m1Value + m2Value;
                    sendCommand += "\r\n";
                    mBSC.send(sendCommand);
                    Log.d("qwer", sendCommand);
                }
            } else if (imgBtnDown.isPressed()) {

                if (imgBtnRight.isPressed()) {
                    String m1Value = String.valueOf(Preferences.getBackwardM1Remote(GripperControlActivity.this));
                    double m2Value = Integer.valueOf(Preferences.getBackwardM2Remote(GripperControlActivity.this));
                    m2Value = m2Value * DECREASE_SPEED;

                    String sendCommand = "B" + m1Value + get3Digit(String.valueOf((int)m2Value));
                    sendCommand += "\r\n";
                    mBSC.send(sendCommand);
                    Log.d("qwer", sendCommand);
                } else if (imgBtnLeft.isPressed()) {
                    double m1Value = Integer.valueOf(Preferences.getBackwardM1Remote(GripperControlActivity.this));
                    m1Value = m1Value * DECREASE_SPEED;

                    String m2Value = String.valueOf(Preferences.getBackwardM2Remote(GripperControlActivity.this));
                    String sendCommand = "B" + get3Digit(String.valueOf((int)m1Value)) + m2Value;
                    sendCommand += "\r\n";
                    mBSC.send(sendCommand);
                    Log.d("qwer", sendCommand);
                } else {
                    String m1Value = String.valueOf(Preferences.getBackwardM1Remote(GripperControlActivity.this));
                    String m2Value = String.valueOf(Preferences.getBackwardM2Remote(GripperControlActivity.this));

                    String sendCommand = "B" + m1Value + m2Value;
                    sendCommand += "\r\n";
                    mBSC.send(sendCommand);
                    Log.d("qwer", sendCommand);
                }

            } else if (imgBtnRight.isPressed()) {
                // Turning in place ignores the stored speeds and always uses 255 on both tracks.
                String sendCommand = "R" + "255255" + "\r\n";
                mBSC.send(sendCommand);
                Log.d("qwer", sendCommand);
            } else if (imgBtnLeft.isPressed()) {
                String sendCommand = "L" + "255255" + "\r\n";
                mBSC.send(sendCommand);
                Log.d("qwer", sendCommand);
            } else {
                mBSC.send("S\r\n");
                Log.d("qwer", "S\r\n");
            }
        } else {
            // Not connected: the latch flags have still changed, so the buttons show the new state
            // even though nothing was sent.
            Snacky.builder().setActivity(GripperControlActivity.this).setBackgroundColor(getResources().getColor(R.color.red30))
                    .setText(getString(R.string.bluetooth_not_connect)).setDuration(Snacky.LENGTH_SHORT).setIcon(R.drawable.ic_info)
                    .build().show();

        }
    }

    /**
     * Inflates the menu and sets the icons from the current link state. It stores both items in
     * fields, because the connection callbacks toggle them later.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.remote_menu, menu);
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

    /**
     * Home goes back. Every other item runs its action and then falls through to the superclass
     * result at the end.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        // Connect and disconnect share one toggle. onStart is called first to ask for Bluetooth or
        // start the service. Then the link is dropped if connected, or the remembered address is
        // reconnected, or, with no address and Bluetooth on, the device list opens.
        if (item.getItemId() == R.id.connect || item.getItemId() == R.id.disconnect) {
            onStart();
            if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                mBSC.disconnect();
            } else {
                if (addressBT == null) {
                    // With Bluetooth off, the list opens once it is turned on (request 385).
                    if (mBSC.isBluetoothEnabled()) setup();
                } else {
                    mBSC.connect(addressBT);
                }
            }
            return true;
        }

        // Play only checks the link and warns when not connected; it passes 0 as the snackbar
        // duration instead of LENGTH_SHORT.
        if (item.getItemId() == R.id.play) {
            onStart();
            if (mBSC.getServiceState() != BluetoothSPP.STATE_CONNECTED) {
                Snacky.builder().setActivity(GripperControlActivity.this).setBackgroundColor(getResources().getColor(R.color.red30))
                        .setText(getString(R.string.bluetooth_not_connect)).setDuration(0).setIcon(R.drawable.ic_info)
                        .build().show();

            }
        }

        // Forward and backward share adjustDialog. actCommand is set first because the dialog
        // reads it for its title, its fields and the preference pair it saves.
        if (item.getItemId() == R.id.adj_forward) {
            actCommand = "F";
            adjustDialog();
        }

        if (item.getItemId() == R.id.adj_bacward) {
            actCommand = "B";
            adjustDialog();
        }

        // Arm limits have their own dialog, which does not use actCommand.
        if (item.getItemId() == R.id.adj_arm_up_down) {
            adjustArm();

        }

        if (item.getItemId() == R.id.im_feedback_switch) {
            feedbackSwitch();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * One-item multi-choice dialog for vibration feedback. The preference is copied into vibFb,
     * the check listener only edits vibFb, and SAVE writes it back; CANCEL or dismissing leaves
     * the preference unchanged. The dark dialog style serves both the dark and black themes.
     */
    private void feedbackSwitch() {

        CharSequence[] items = {"Vibration"};
        vibFb = Preferences.getVibFeed(GripperControlActivity.this);

        if (Preferences.darkThemeEnabled(this) || Preferences.blackThemeEnabled(this))
            builder = new AlertDialog.Builder(GripperControlActivity.this, R.style.AlertDialogThemeDark);
        else
            builder = new AlertDialog.Builder(GripperControlActivity.this, R.style.AlertDialogTheme);

        builder.setTitle("Feedback switch");
        // The checked array is built from vibFb, so the box opens in the saved state; index 0 is
        // the only item.
        builder.setMultiChoiceItems(items, new boolean[]{vibFb}, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i, boolean b) {
                if (i == 0)
                    vibFb = b;
            }
        });
        builder.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Preferences.setVibFeed(GripperControlActivity.this, vibFb);
                Log.d("qwer-e", "vib: " + vibFb);
            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Dialog to edit the two motor speeds for the direction in actCommand and to test them live. A
     * new view is inflated every time and the field references are reassigned, so the test and
     * SAVE listeners act on this dialog.
     */
    void adjustDialog() {
        if (Preferences.darkThemeEnabled(this) || Preferences.blackThemeEnabled(this))
            builder = new AlertDialog.Builder(GripperControlActivity.this, R.style.AlertDialogThemeDark);
        else
            builder = new AlertDialog.Builder(GripperControlActivity.this, R.style.AlertDialogTheme);

        // Placeholder title. actCommand is only ever "F" or "B" in this class, and the branch
        // below replaces it in both cases.
        builder.setTitle("Feedback switch");
        layoutInflater = getLayoutInflater();
        dialogView = layoutInflater.inflate(R.layout.dialog_adjust_remote, null);
        builder.setView(dialogView);
        builder.setCancelable(true);

        m1Speed = dialogView.findViewById(R.id.m1Speed);

        m2Speed = dialogView.findViewById(R.id.m2Speed);

        btnTestRun = dialogView.findViewById(R.id.testRun);
        lyrTestRun = dialogView.findViewById(R.id.lyrTestRun);

        // Fields open with the stored strings for the chosen direction, so SAVE without edits
        // writes them back padded.
        if(actCommand.equals("F")) {
            builder.setTitle("Adjust Move Forward");
            m1Speed.setText(Preferences.getForwardM1Remote(GripperControlActivity.this));
            m2Speed.setText(Preferences.getForwardM2Remote(GripperControlActivity.this));
        } else if(actCommand.equals("B") ) {
            builder.setTitle("Adjust Move Backward");
            m1Speed.setText(Preferences.getBackwardM1Remote(GripperControlActivity.this));
            m2Speed.setText(Preferences.getBackwardM2Remote(GripperControlActivity.this));
        }

        // Both speeds get a MinMaxFilter with bounds "0" and "255", the same bounds the
        // three-digit speed fields in every drive command use.
        m1Speed.setFilters(new InputFilter[]{new MinMaxFilter("0", "255")});
        m2Speed.setFilters(new InputFilter[]{new MinMaxFilter("0", "255")});


        IconicsDrawable icoRun = new IconicsDrawable(this)
                .icon(GoogleMaterial.Icon.gmd_directions_run)
                .color(Color.WHITE)
                .sizeDp(24);
        btnTestRun.setImageDrawable(icoRun);

        // A touch listener instead of a click, so the test runs only while the button is held:
        // press sends the typed speeds and release or cancel sends S.
        lyrTestRun.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:

                        // Sets the pressed look by hand, since this listener consumes DOWN and UP
                        // itself.
                        btnTestRun.setPressed(true);

                        if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                            // The typed values are sent without being saved: "80" and "120" with F
                            // give "F080120\r\n". An empty field is sent as "000".
                            String sendCommand = actCommand + get3Digit(m1Speed.getText().toString()) + get3Digit(m2Speed.getText().toString());
                            sendCommand += "\r\n";
                            mBSC.send(sendCommand);
                        } else {
                            Snacky.builder().setActivity(GripperControlActivity.this).setBackgroundColor(getResources().getColor(R.color.red30))
                                    .setText(getString(R.string.bluetooth_not_connect)).setDuration(Snacky.LENGTH_SHORT).setIcon(R.drawable.ic_info)
                                    .build().show();

                        }

                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        btnTestRun.setPressed(false);

                        // The stop on release goes out only if the link is still up; when not
                        // connected, release sends nothing.
                        if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                            mBSC.send("S\r\n");
                        }

                        break;
                    default:
                        return false;
                }
                return true;
            }
        });


        // SAVE stores padded strings, so "80" is stored as "080" and an empty field as "000".
        // These are the exact strings the pad handlers later concatenate into commands and parse
        // for turns.
        builder.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (actCommand.equals("F")) {
                    Preferences.setForwardM1Remote(GripperControlActivity.this, get3Digit(m1Speed.getText().toString()));
                    Preferences.setForwardM2Remote(GripperControlActivity.this, get3Digit(m2Speed.getText().toString()));
                } else if (actCommand.equals("B")) {
                    Preferences.setBackwardM1Remote(GripperControlActivity.this, get3Digit(m1Speed.getText().toString()));
                    Preferences.setBackwardM2Remote(GripperControlActivity.this, get3Digit(m2Speed.getText().toString()));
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
     * Dialog to edit the arm up and down limits, loaded from and saved to Preferences. Each field
     * is bounded by a MinMaxFilter from "0" to MAX_VALUE and hinted "0 - 180". The placeholder
     * title is replaced by the adjust_arm string before the dialog is shown.
     */
    void adjustArm() {
        if (Preferences.darkThemeEnabled(this) || Preferences.blackThemeEnabled(this))
            builder = new AlertDialog.Builder(GripperControlActivity.this, R.style.AlertDialogThemeDark);
        else
            builder = new AlertDialog.Builder(GripperControlActivity.this, R.style.AlertDialogTheme);

        builder.setTitle("Feedback switch");
        layoutInflater = getLayoutInflater();
        dialogView = layoutInflater.inflate(R.layout.dialog_adjust_arm_drawer, null);
        builder.setView(dialogView);
        builder.setCancelable(true);

        etArmUp = dialogView.findViewById(R.id.armUp);
        etArmDown = dialogView.findViewById(R.id.armDown);

        builder.setTitle(R.string.adjust_arm);



        // The upper bound comes from MAX_VALUE, so it follows the arm seek bar's range if that
        // constant changes.
        etArmUp.setFilters(new InputFilter[]{new MinMaxFilter("0", String.valueOf(MAX_VALUE))});
        etArmDown.setFilters(new InputFilter[]{new MinMaxFilter("0", String.valueOf(MAX_VALUE))});

        etArmUp.setHint(MIN_VALUE + " - " + MAX_VALUE);
        etArmDown.setHint(MIN_VALUE + " - " + MAX_VALUE);

        etArmUp.setText(Preferences.getArmUp(GripperControlActivity.this));
        etArmDown.setText(Preferences.getArmDown(GripperControlActivity.this));

        builder.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Parsing and re-padding normalise the text, so "7" and "007" are both stored as
                // "007". An empty field is stored as "000".
                int armUp = Integer.valueOf(get3Digit(etArmUp.getText().toString()));
                // Integer.valueOf throws NumberFormatException if the padded text holds anything
                // but an optional sign and digits.
                int armDown = Integer.valueOf(get3Digit(etArmDown.getText().toString()));
                Preferences.setArmUp(GripperControlActivity.this, get3Digit(String.valueOf(armUp)));
                Preferences.setArmDown(GripperControlActivity.this, get3Digit(String.valueOf(armDown)));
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
     * Left-pads with zeros to three characters: "5" gives "005", "45" gives "045", "180" stays
     * "180", "" gives "000". A string longer than three comes back unchanged, and its content is
     * not checked for digits.
     */
    String get3Digit(String value) {
        if (value.length() == 2) {
            return "0" + value;
        } else if (value.length() == 1) {
            return "00" + value;
        } else if (value.length() == 0) {
            return "000";
        } else {
            return value;
        }
    }

    /**
     * Drops the Bluetooth link when the activity is destroyed. A configuration change delivered to
     * onConfigurationChanged does not destroy the activity, so the link stays up through it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mBSC.disconnect();
    }

    /**
     * Also called directly from the menu handler. With Bluetooth off, it asks the user to enable
     * it under request 385, handled in onActivityResult. Otherwise it sets up and starts the
     * serial service only when isServiceAvailable reports false, so repeated calls do not restart
     * it.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!mBSC.isBluetoothEnabled()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, 385);
        } else {
            if (!mBSC.isServiceAvailable()) {
                mBSC.setupService();
                mBSC.startService(false);
            }
        }
    }

    /**
     * Opens DeviceList for a result under request 384; onActivityResult passes the returned Intent
     * to mBSC.connect. setDeviceTarget(false) is applied on mBSC before the list opens.
     */
    public void setup() {
        mBSC.setDeviceTarget(false);
        Intent intent = new Intent(getApplicationContext(), DeviceList.class);
        startActivityForResult(intent, 384);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 384 = device picked from DeviceList, 385 = Bluetooth enable request
        if (requestCode == 384) {
            // A cancelled pick leaves the link as it was and addressBT unchanged.
            if (resultCode == Activity.RESULT_OK)
                mBSC.connect(data);
        } else if (requestCode == 385) {
            // After enabling, the service is set up here because onStart skipped it while
            // Bluetooth was off. The device list then opens, so one connect tap leads from
            // enabling straight to choosing a device.
            if (resultCode == Activity.RESULT_OK) {
                mBSC.setupService();
                mBSC.startService(false);
                setup();
            } else {
                Snacky.builder().setActivity(GripperControlActivity.this).setBackgroundColor(getResources().getColor(R.color.red30))
                        .setText(getString(R.string.bluetooth_not_enabled)).setDuration(Snacky.LENGTH_SHORT).setIcon(R.drawable.ic_info)
                        .build().show();

            }
        }
    }
}
