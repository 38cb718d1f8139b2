/*
 * Drives a Bluetooth-connected robot with a claw from one screen. Four arrow pads, a stop pad, a
 * horn button and two sliders turn touches into short text commands sent through mBSC. Each
 * command is a letter, sometimes followed by three-digit fields, and ends in CRLF, for example
 * "F255051\r\n" or "V135\r\n". onCreateView builds and wires the whole UI and runs again on every
 * configuration change, while the link state lives in mBSC and addressBT. Motor speeds and arm
 * values come from Preferences and are edited in dialogs opened from the options menu, while
 * onStart and onActivityResult handle enabling Bluetooth, picking a device and connecting.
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
import com.mikepenz.iconics.typeface.IIcon;

import de.mateware.snacky.Snacky;

/**
 * Keeps views, the link and dialog state in fields because the listeners built in onCreateView and
 * the menu dialogs all read them. The pressed flags of the four arrow ImageButtons serve as the
 * record of which directions are active, and every command is derived from them.
 */
public class ClawControlActivity extends AppCompatActivity {

    /**
     * Created once in onCreate and shared by every listener. Each send in this class first checks
     * for STATE_CONNECTED, and onDestroy disconnects it.
     */
    BluetoothSPP mBSC;
    /**
     * Set by onDeviceConnected and cleared when an attempt fails, so the connect menu item can
     * reconnect straight to the last device instead of opening the device list.
     */
    String addressBT;
    InterstitialAd mInterstitialAd;
    AdRequest request;
    /**
     * Visibility swaps with the link: the item with id connect is shown while connected and the
     * one with id disconnect otherwise. Both are assigned only once onCreateOptionsMenu has run.
     */
    MenuItem imConnect, imDisconnect;

    /**
     * Either "F" or "B". The menu sets it just before calling adjustDialog, which reads it when
     * filling the fields, when test-running and again when SAVE is pressed.
     */
    String actCommand = "F";
    /**
     * Dialog widgets, looked up again each time adjustDialog or adjustArm inflates a new layout.
     * The dialog listeners read them at click time.
     */
    private EditText m1Speed = null;
    private EditText m2Speed = null;
    private EditText etArmUp = null;
    private EditText etArmDown = null;
    private ImageButton btnTestRun = null;

    /**
     * Shared by the three dialog methods, each of which replaces builder with a new themed
     * instance before use.
     */
    AlertDialog.Builder builder;
    AlertDialog alert;
    LayoutInflater layoutInflater;
    View dialogView;

    // Claw
    String valueServoArm;
    /**
     * Slider values as the text shown in the labels. valueServoAngle stays null until the tilt
     * slider first reports a change.
     */
    String valueServoAngle;
    /**
     * Servo ranges: arm 0 to 70, tilt 90 to 180. Each slider runs from 0 to MAX minus MIN and its
     * listener adds MIN back, so the tilt slider's 0 to 90 becomes 90 to 180.
     */
    int MIN_VALUE_ARM = 0;
    int MAX_VALUE_ARM = 70;
    int MIN_VALUE_TILT = 90;
    int MAX_VALUE_TILT = 180;
    LinearLayout lyrImgBtnUp, lyrImgBtnDown, lyrImgBtnRight, lyrImgBtnLeft, lyrImgBtnStop;
    LinearLayout lyrTestRun;
    ImageButton imgBtnUp, imgBtnDown, imgBtnRight, imgBtnLeft, imgBtnStop;
    ImageButton imgBtnHorn;
    Switch swLockPress;
    SeekBar sbServoArm, sbServoAngle;
    TextView tvSbArm, tvSbAngle;
    ImageView ivArm, ivAngle;
    boolean vibFb;
    Vibrator vib;
    Toolbar toolbar;
    /**
     * Factor applied to the inner-side speed when turning while moving forward or backward. The
     * product is cast to int, which truncates: a stored 255 becomes 51, and 123 becomes 24 (24.6
     * cut down).
     */
    double DECREASE_SPEED = 0.2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Installed before super.onCreate because a LayoutInflater accepts only one factory and
        // AppCompat installs its own during onCreate. Wrapping getDelegate() lets Iconics handle
        // views while the AppCompat delegate still creates them.
        LayoutInflaterCompat.setFactory(getLayoutInflater(), new IconicsLayoutInflater(getDelegate()));
        super.onCreate(savedInstanceState);

        // Applied before onCreateView inflates the layout, so whatever these settings change is in
        // force for that first inflation.
        Preferences.applySettingsTheme(this);
        Preferences.applySettingsCodeviewTheme(this);

        // Builds the UI before mBSC exists. The listeners installed there only touch mBSC when
        // they fire, which is after onCreate has assigned it.
        onCreateView();

        // bluetooth
        mBSC = new BluetoothSPP(this);
        // Without Bluetooth support the screen reports the error and closes itself.
        if (!mBSC.isBluetoothAvailable()) {
            Snacky.builder().setActivity(this).setBackgroundColor(getResources().getColor(R.color.red30))
                    .setText(getString(R.string.bluetooth_not_available)).setDuration(Snacky.LENGTH_SHORT)
                    .setIcon(R.drawable.ic_error).build().show();
            finish();
        }

        // The subtitle shows the not-connected text until onDeviceConnected replaces it with the
        // device name.
        if (mBSC.getServiceState() != BluetoothSPP.STATE_CONNECTED)
            getSupportActionBar().setSubtitle(R.string.not_connect);

        // Incoming data is ignored; this screen only sends.
        mBSC.setOnDataReceivedListener(new BluetoothSPP.OnDataReceivedListener() {
            @Override
            public void onDataReceived(byte[] data, String message) {
            }
        });

        // These callbacks keep the subtitle, the subtitle saved in Preferences and the two menu
        // items in step with the link. The saved subtitle is what onConfigurationChanged restores
        // after rebuilding the views.
        mBSC.setBluetoothConnectionListener(new BluetoothSPP.BluetoothConnectionListener() {
            @Override
            public void onDeviceDisconnected() {
                getSupportActionBar().setSubtitle(getString(R.string.not_connect));
                Preferences.setSubTitle(ClawControlActivity.this,getString(R.string.not_connect));
                imConnect.setVisible(false);
                imDisconnect.setVisible(true);
            }

            @Override
            public void onDeviceConnectionFailed() {
                Snacky.builder().setActivity(ClawControlActivity.this)
                        .setBackgroundColor(getResources().getColor(R.color.red30))
                        .setText(getString(R.string.connection_failed)).setDuration(Snacky.LENGTH_SHORT)
                        .setIcon(R.drawable.ic_error).build().show();
                // Forgetting the address means the next connect tap opens the device list instead
                // of retrying the same device.
                addressBT=null;
            }

            @Override
            public void onDeviceConnected(String name, String address) {
                // Remembered so that after a disconnect the connect menu item reconnects to this
                // device directly.
                addressBT=address;
                getSupportActionBar().setSubtitle(name);
                Preferences.setSubTitle(ClawControlActivity.this,name);
                imConnect.setVisible(true);
                imDisconnect.setVisible(false);
                Snacky.builder().setActivity(ClawControlActivity.this)
                        .setBackgroundColor(getResources().getColor(R.color.green30))
                        .setText(getString(R.string.device_connected)).setDuration(Snacky.LENGTH_SHORT)
                        .setIcon(R.drawable.ic_check).build().show();
                // Ads are loaded only after a successful connection. Whether the loaded ad is then
                // shown depends on the listener attached further down in onCreate, which is
                // attached only when the purchase is absent.
                mInterstitialAd.loadAd(request);
            }
        });

        // iklan
        mInterstitialAd = new InterstitialAd(this);
        // The ad object and request are built after the connection listener is registered. The
        // same request object is reused on every later connection.
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

        request = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("812F5F07993C4FC786DB5B05AA4783C0")
                .addTestDevice("D6A9DEA4F6C32D642B6A4EBEDDE14FA8")
                .addTestDevice("53CE913F030A29C450F329D13C6A47C2")
                .build();

        // When isPurchased reports the product, MainActivity.READY_TO_PURCHASE is set to true and
        // no ad listener is attached. Otherwise the flag is set to false, and a listener shows the
        // ad as soon as it has loaded.
        if(MainActivity.bp.isPurchased("purchase.smarsapp")){
            MainActivity.READY_TO_PURCHASE = true;
            Log.d("inapp comment", "tidak pasang iklan");
        } else{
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
        }
    }

    /**
     * Handles configuration changes in place, so the activity rebuilds its own views. The four
     * arrow pressed states are read first because onCreateView replaces the buttons with new,
     * unpressed ones.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean up = imgBtnUp.isPressed(), down = imgBtnDown.isPressed(), right = imgBtnRight.isPressed(), left = imgBtnLeft.isPressed();
        // Besides new views, this resets both sliders to their start positions and replaces every
        // listener. The BluetoothSPP and its connection are kept because they live in fields set
        // only in onCreate.
        onCreateView();
        if (swLockPress.isChecked()) {
            // Latched arrows carry over to the new views, so the next tap releases them.
            imgBtnUp.setPressed(up); imgBtnDown.setPressed(down); imgBtnRight.setPressed(right); imgBtnLeft.setPressed(left);
        }
        // The subtitle is read back from Preferences because the device name from
        // onDeviceConnected is not kept in a field.
        if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
            getSupportActionBar().setSubtitle(Preferences.getSubTitle(this));
        } else {
            getSupportActionBar().setSubtitle(R.string.not_connect);
        }
    }

    /**
     * Inflates the layout and wires every control. It is called from onCreate and after each
     * configuration change, so each step here must be safe to repeat.
     */
    private void onCreateView() {
        setContentView(R.layout.activity_claw_remote);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The up arrow is handled in onOptionsItemSelected as a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("SMARS App - Claw Remote Control");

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
        // With these limits the arm slider runs from 0 to 70 and the tilt slider from 0 to 90.
        sbServoArm.setMax(MAX_VALUE_ARM - MIN_VALUE_ARM);
        sbServoAngle.setMax(MAX_VALUE_TILT - MIN_VALUE_TILT);

        tvSbArm.setText(String.valueOf(MIN_VALUE_ARM));
        tvSbAngle.setText(String.valueOf(MAX_VALUE_TILT));
        // Progress is set before the listeners are attached, so the start positions are not sent
        // to the robot. The tilt slider is asked for 180, above its max of 90, and SeekBar clamps
        // it to 90. That is its right end, which the listener would read as 90 + 90 = 180,
        // matching the label set above.
        sbServoArm.setProgress(MIN_VALUE_ARM);
        sbServoAngle.setProgress(MAX_VALUE_TILT);
        valueServoArm = String.valueOf(sbServoArm.getProgress());
        swLockPress = findViewById(R.id.swLockPress);
        // setChecked runs before the switch gets its listener, so restoring the saved lock state
        // does not write Preferences again and does not send a stop.
        swLockPress.setChecked(Preferences.getLockPress(this));

        ivArm = findViewById(R.id.ivArm);
        ivAngle = findViewById(R.id.ivAngle);

        // Picks text colours and arm and angle images to match the dark, black or light theme.
        // Dark takes precedence if more than one setting reports enabled.
        if(Preferences.darkThemeEnabled(this)) {
            tvSbArm.setTextColor(getResources().getColor(R.color.for_dark));
            tvSbAngle.setTextColor(getResources().getColor(R.color.for_dark));
            swLockPress.setTextColor(getResources().getColor(R.color.for_dark));
            ivArm.setImageResource(R.drawable.ic_arm_dr);
            ivAngle.setImageResource(R.drawable.ic_angle_obtuse_dr);
        } else if(Preferences.blackThemeEnabled(this)) {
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
        // vib is used only when the vibration preference is on, and each press rechecks that
        // preference.
        vib = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);

        // Every progress change, whether from a finger or from code, is sent at once while
        // connected. The arm frame is "G" plus the value padded to three digits: progress 7 gives
        // "G007\r\n" and progress 70 gives "G070\r\n".
        sbServoArm.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                valueServoArm = String.valueOf((progress + MIN_VALUE_ARM));
                tvSbArm.setText(valueServoArm);
                if(mBSC.getServiceState()==BluetoothSPP.STATE_CONNECTED) {
                    String msg = "G"+ get3Digit(valueServoArm);
                    msg+="\r\n";
                    mBSC.send(msg);
                    Log.d("qwer",msg);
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
                // Tilt progress 45 becomes 45 + 90 = 135 and is sent as "V135\r\n". At the low
                // end, 90 is padded to "090".
                valueServoAngle = String.valueOf((progress + MIN_VALUE_TILT));
                tvSbAngle.setText(valueServoAngle);
                if(mBSC.getServiceState()==BluetoothSPP.STATE_CONNECTED) {
                    String msg = "V"+ get3Digit(valueServoAngle);
                    msg+="\r\n";
                    mBSC.send(msg);
                    Log.d("qwer",msg);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        IIcon iconUpCircle = FontAwesome.Icon.faw_arrow_circle_up;
        IIcon iconDownCircle = FontAwesome.Icon.faw_arrow_circle_down;
        IIcon iconRightCircle = FontAwesome.Icon.faw_arrow_circle_right;
        IIcon iconLeftCircle = FontAwesome.Icon.faw_arrow_circle_left;
        IIcon iconStop = CommunityMaterial.Icon.cmd_alert_octagon;

        IIcon iconHorn = CommunityMaterial.Icon.cmd_bullhorn;
        IIcon iconArm = CommunityMaterial.Icon.cmd_angle_obtuse;

        // Arrow icons are white font glyphs, 48dp in size. The stop pad gets a background drawable
        // on its layout instead of a glyph.
        IconicsDrawable faUp = new IconicsDrawable(this).icon(iconUpCircle).color(Color.WHITE).sizeDp(48);
        IconicsDrawable faDown = new IconicsDrawable(this).icon(iconDownCircle).color(Color.WHITE).sizeDp(48);
        IconicsDrawable faRight = new IconicsDrawable(this).icon(iconRightCircle).color(Color.WHITE).sizeDp(48);
        IconicsDrawable faLeft = new IconicsDrawable(this).icon(iconLeftCircle).color(Color.WHITE).sizeDp(48);
        IconicsDrawable faStop = new IconicsDrawable(this).icon(iconStop).color(Color.WHITE).sizeDp(48);
        IconicsDrawable faHorn = new IconicsDrawable(this).icon(iconHorn).color(Color.WHITE).sizeDp(30);
        IconicsDrawable faArm = new IconicsDrawable(this).icon(iconArm).color(Color.WHITE).sizeDp(24);

        imgBtnUp.setImageDrawable(faUp);
        imgBtnDown.setImageDrawable(faDown);
        imgBtnRight.setImageDrawable(faRight);
        imgBtnLeft.setImageDrawable(faLeft);
        lyrImgBtnStop.setBackground(getResources().getDrawable(R.drawable.ic_smars_group_wh));
        imgBtnHorn.setImageDrawable(faHorn);

        // The stop pad is usable only in lock mode and is dimmed to 40% otherwise. A disabled view
        // does not pass touches to its OnTouchListener, so in hold mode the robot is stopped by
        // releasing an arrow.
        if(swLockPress.isChecked()) {
            imgBtnStop.setEnabled(true);
            lyrImgBtnStop.setEnabled(true);
            lyrImgBtnStop.setAlpha(1.0f);
        }
        else {
            imgBtnStop.setEnabled(false);
            lyrImgBtnStop.setEnabled(false);
            lyrImgBtnStop.setAlpha(0.4f);
        }

        imgBtnHorn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends the bare "H\r\n". When disconnected, only a message is shown.
                if (Preferences.getVibFeed(ClawControlActivity.this)) vib.vibrate(50);
                if(mBSC.getServiceState()== BluetoothSPP.STATE_CONNECTED) {
                    mBSC.send("H\r\n");
                    Log.d("qwer","H\r\n");
                } else {
                    Snacky.builder().setActivity(ClawControlActivity.this)
                            .setBackgroundColor(getResources().getColor(R.color.red30))
                            .setText(getString(R.string.bluetooth_not_connect)).setDuration(Snacky.LENGTH_SHORT)
                            .setIcon(R.drawable.ic_info).build().show();
                }
            }
        });

        // Saves the lock choice. Turning lock mode off releases every latched arrow and sends a
        // stop, so the robot does not keep moving in a direction that no button now shows.
        swLockPress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Preferences.setLockPress(ClawControlActivity.this, isChecked);
                if(isChecked) {
                    imgBtnStop.setEnabled(true);
                    lyrImgBtnStop.setEnabled(true);
                    Log.d("qwer","IS CHECKED");
                    lyrImgBtnStop.setAlpha(1.0f);
                }
                else {
                    imgBtnStop.setEnabled(false);
                    lyrImgBtnStop.setEnabled(false);
                    lyrImgBtnStop.setAlpha(0.4f);

                    // Clearing the highlights is enough to drop the latches, because
                    // buttonStatusOnLockPressed derives every command from these pressed flags.
                    imgBtnUp.setPressed(false);
                    imgBtnDown.setPressed(false);
                    imgBtnLeft.setPressed(false);
                    imgBtnRight.setPressed(false);
                    if(mBSC.getServiceState()==BluetoothSPP.STATE_CONNECTED) {
                        String msg = "S";
                        msg+="\r\n";
                        mBSC.send(msg);
                        Log.d("qwer",msg);
                    }
                    Log.d("qwer","IS UNCHECKED");
                }
            }
        });

        // In hold mode, pressing drives and releasing stops or falls back to a side arrow still
        // held. In lock mode, each press toggles the latch through buttonStatusOnLockPressed, and
        // release only re-enables the opposite pad. Returning true on ACTION_DOWN is what lets
        // this listener receive the later ACTION_UP or ACTION_CANCEL.
        lyrImgBtnUp.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        if (Preferences.getVibFeed(ClawControlActivity.this)) vib.vibrate(50);
                        if(swLockPress.isChecked()) buttonStatusOnLockPressed("up");
                        else {
                            imgBtnUp.setPressed(true);
                            // Disabling the down pad keeps its touch listener from firing while up
                            // is held, so forward and backward cannot both be sent.
                            imgBtnDown.setEnabled(false); imgBtnDown.setPressed(false);
                            lyrImgBtnDown.setEnabled(false);

                            if(mBSC.getServiceState()==BluetoothSPP.STATE_CONNECTED) {
                                String msg;
                                // A side arrow already held turns the forward move: right slows
                                // the second stored speed and left slows the first. With stored
                                // speeds 255 and 255 and right held, 255 * 0.2 = 51 and
                                // "F255051\r\n" is sent. The unslowed speeds are sent as stored,
                                // so they must already be three digits wide, which SAVE in
                                // adjustDialog ensures.
                                if (imgBtnRight.isPressed())  {
                                    double m2Save = Integer.valueOf(Preferences.getForwardM2Remote(ClawControlActivity.this));
                                    msg = "F" + Preferences.getForwardM1Remote(ClawControlActivity.this) + get3Digit(String.valueOf((int) (m2Save * DECREASE_SPEED)));
                                    msg += "\r\n"; mBSC.send(msg); Log.d("qwer", msg);
                                }
                                else if (imgBtnLeft.isPressed())  {
                                    double m1Save = Integer.valueOf(Preferences.getForwardM1Remote(ClawControlActivity.this));
                                    msg = "F" + get3Digit(String.valueOf((int) (m1Save * DECREASE_SPEED))) + Preferences.getForwardM2Remote(ClawControlActivity.this);
                                    msg += "\r\n"; mBSC.send(msg); Log.d("qwer", msg);
                                }
                                else { msg = "F" + Preferences.getForwardM1Remote(ClawControlActivity.this) + Preferences.getForwardM2Remote(ClawControlActivity.this); msg += "\r\n"; mBSC.send(msg); Log.d("qwer", msg); }
                            }
                            else {
                                Snacky.builder().setActivity(ClawControlActivity.this)
                                        .setBackgroundColor(getResources().getColor(R.color.red30))
                                        .setText(getString(R.string.bluetooth_not_connect)).setDuration(Snacky.LENGTH_SHORT)
                                        .setIcon(R.drawable.ic_info).build().show();
                            }
                            Log.d("qwer","UP PRESSED");
                        }
                        return true;
                    }
                    // ACTION_CANCEL counts as a release, so a gesture taken over by a parent view
                    // still ends the move. In hold mode a side arrow still held becomes a
                    // full-speed spin ("R255255" or "L255255"); otherwise the robot stops.
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        imgBtnDown.setEnabled(true);
                        lyrImgBtnDown.setEnabled(true);
                        if(!swLockPress.isChecked()) {
                            imgBtnUp.setPressed(false);
                            if(mBSC.getServiceState()==BluetoothSPP.STATE_CONNECTED) {
                                if(mBSC.getServiceState()==BluetoothSPP.STATE_CONNECTED) {
                                    if (imgBtnRight.isPressed()) {
                                        mBSC.send("R255255\r\n");
                                        Log.d("qwer","R255255\r\n");
                                    }
                                    else if (imgBtnLeft.isPressed()) {
                                        mBSC.send("L255255\r\n");
                                        Log.d("qwer","L255255\r\n");
                                    }
                                    else {
                                        mBSC.send("S\r\n");
                                    }
                                }
                            }
                            Log.d("qwer","UP RELEASED");
                        }
                        return true;
                    }
                }
                return false;
            }
        });

        // Mirror of the up pad for backward motion. It uses the backward speeds from Preferences
        // and the letter B, with the same rule: right slows the second speed and left slows the
        // first.
        lyrImgBtnDown.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        if (Preferences.getVibFeed(ClawControlActivity.this)) vib.vibrate(50);
                        if(swLockPress.isChecked()) buttonStatusOnLockPressed("down");
                        else {
                            imgBtnDown.setPressed(true);
                            imgBtnUp.setEnabled(false); imgBtnUp.setPressed(false);
                            lyrImgBtnUp.setEnabled(false);
                            if(mBSC.getServiceState()==BluetoothSPP.STATE_CONNECTED) {
                                String msg;
                                if (imgBtnRight.isPressed())  {
                                    double m2Save = Integer.valueOf(Preferences.getBackwardM2Remote(ClawControlActivity.this));
                                    msg = "B" + Preferences.getBackwardM1Remote(ClawControlActivity.this) + get3Digit(String.valueOf((int) (m2Save * DECREASE_SPEED)));
                                    msg += "\r\n"; mBSC.send(msg); Log.d("qwer", msg);
                                }
                                else if (imgBtnLeft.isPressed())  {
                                    // With backward speeds 200 and 123 and left held, 200 * 0.2
                                    // truncates to 40, so "B040123\r\n" is sent.
                                    double m1Save = Integer.valueOf(Preferences.getBackwardM1Remote(ClawControlActivity.this));
                                    msg = "B" + get3Digit(String.valueOf((int) (m1Save * DECREASE_SPEED))) + Preferences.getBackwardM2Remote(ClawControlActivity.this);
                                    msg += "\r\n"; mBSC.send(msg); Log.d("qwer", msg);
                                }
                                else { msg = "B" + Preferences.getBackwardM1Remote(ClawControlActivity.this) + Preferences.getBackwardM2Remote(ClawControlActivity.this); msg += "\r\n"; mBSC.send(msg); Log.d("qwer", msg); }
                            }
                            else {
                                Snacky.builder().setActivity(ClawControlActivity.this)
                                        .setBackgroundColor(getResources().getColor(R.color.red30))
                                        .setText(getString(R.string.bluetooth_not_connect)).setDuration(Snacky.LENGTH_SHORT)
                                        .setIcon(R.drawable.ic_info).build().show();
                            }
                            Log.d("qwer","DOWN PRESSED");
                        }
                        return true;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        imgBtnUp.setEnabled(true);
                        lyrImgBtnUp.setEnabled(true);
                        if(!swLockPress.isChecked()) {
                            imgBtnDown.setPressed(false);
                            if(mBSC.getServiceState()==BluetoothSPP.STATE_CONNECTED) {
                                if (imgBtnRight.isPressed()) {
                                    mBSC.send("R255255\r\n");
                                    Log.d("qwer","R255255\r\n");
                                }
                                else if (imgBtnLeft.isPressed()) {
                                    mBSC.send("L255255\r\n");
                                    Log.d("qwer","L255255\r\n");
                                }
                                else mBSC.send("S\r\n");
                            }
                            Log.d("qwer","DOWN RELEASED");
                        }
                        return true;
                    }
                }
                return false;
            }
        });

        // Alone, a side pad spins at fixed full speeds, here "L255255", ignoring the stored
        // speeds. When up or down is held, it instead slows the first speed of that move, which
        // matches what the up and down pads send when left is already held.
        lyrImgBtnLeft.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        if (Preferences.getVibFeed(ClawControlActivity.this)) vib.vibrate(50);
                        if(swLockPress.isChecked()) buttonStatusOnLockPressed("left");
                        else {
                            imgBtnLeft.setPressed(true);
                            imgBtnRight.setEnabled(false); imgBtnRight.setPressed(false);
                            lyrImgBtnRight.setEnabled(false);
                            if(mBSC.getServiceState()==BluetoothSPP.STATE_CONNECTED) {
                                String msg;
                                if (imgBtnUp.isPressed())  {
                                    double m1Save = Integer.valueOf(Preferences.getForwardM1Remote(ClawControlActivity.this));
                                    msg = "F" + get3Digit(String.valueOf((int) (m1Save * DECREASE_SPEED))) + Preferences.getForwardM2Remote(ClawControlActivity.this);
                                    msg += "\r\n"; mBSC.send(msg); Log.d("qwer", msg);
                                }
                                else if (imgBtnDown.isPressed())  {
                                    double m1Save = Integer.valueOf(Preferences.getBackwardM1Remote(ClawControlActivity.this));
                                    msg = "B" + get3Digit(String.valueOf((int) (m1Save * DECREASE_SPEED))) + Preferences.getBackwardM2Remote(ClawControlActivity.this);
                                    msg += "\r\n"; mBSC.send(msg); Log.d("qwer", msg);
                                }
                                else {
                                    msg = "L255255";
                                    msg+="\r\n";
                                    mBSC.send(msg);
                                    Log.d("qwer",msg);
                                }
                            }
                            else {
                                Snacky.builder().setActivity(ClawControlActivity.this)
                                        .setBackgroundColor(getResources().getColor(R.color.red30))
                                        .setText(getString(R.string.bluetooth_not_connect)).setDuration(Snacky.LENGTH_SHORT)
                                        .setIcon(R.drawable.ic_info).build().show();
                            }
                            Log.d("qwer","LEFT PRESSED");
                        }
                        return true;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        // Releasing left returns to the straight forward or backward move if that
                        // arrow is still held, sending the full stored speeds again. Otherwise the
                        // robot stops.
                        imgBtnRight.setEnabled(true);
                        lyrImgBtnRight.setEnabled(true);
                        if(!swLockPress.isChecked()) {
                            imgBtnLeft.setPressed(false);
                            if(mBSC.getServiceState()==BluetoothSPP.STATE_CONNECTED) {
                                if (imgBtnUp.isPressed()) { String msg = "F" + Preferences.getForwardM1Remote(ClawControlActivity.this) + Preferences.getForwardM2Remote(ClawControlActivity.this); msg += "\r\n"; mBSC.send(msg); Log.d("qwer", msg); }
                                else if (imgBtnDown.isPressed()) { String msg = "B" + Preferences.getBackwardM1Remote(ClawControlActivity.this) + Preferences.getBackwardM2Remote(ClawControlActivity.this); msg += "\r\n"; mBSC.send(msg); Log.d("qwer", msg); }
                                else {
                                    mBSC.send("S\r\n");
                                }
                                Log.d("qwer","LEFT RELEASED");
                            }
                        }
                        return true;
                    }
                }
                return false;
            }
        });

        // Same as the left pad with the sides swapped: alone it sends "R255255", and with up or
        // down held it slows the second speed.
        lyrImgBtnRight.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        if (Preferences.getVibFeed(ClawControlActivity.this)) vib.vibrate(50);
                        if(swLockPress.isChecked()) buttonStatusOnLockPressed("right");
                        else {
                            imgBtnRight.setPressed(true);
                            imgBtnLeft.setEnabled(false); imgBtnLeft.setPressed(false);
                            lyrImgBtnLeft.setEnabled(false);
                            if(mBSC.getServiceState()==BluetoothSPP.STATE_CONNECTED) {
                                String msg;
                                if (imgBtnUp.isPressed())  {
                                    double m2Save = Integer.valueOf(Preferences.getForwardM2Remote(ClawControlActivity.this));
                                    msg = "F" + Preferences.getForwardM1Remote(ClawControlActivity.this) + get3Digit(String.valueOf((int) (m2Save * DECREASE_SPEED)));
                                    msg += "\r\n"; mBSC.send(msg); Log.d("qwer", msg);
                                }
                                else if (imgBtnDown.isPressed())  {
                                    double m2Save = Integer.valueOf(Preferences.getBackwardM2Remote(ClawControlActivity.this));
                                    msg = "B" + Preferences.getBackwardM1Remote(ClawControlActivity.this) + get3Digit(String.valueOf((int) (m2Save * DECREASE_SPEED)));
                                    msg += "\r\n"; mBSC.send(msg); Log.d("qwer", msg);
                                }
                                else {
                                    msg = "R255255";
                                    msg+="\r\n";
                                    mBSC.send(msg);
                                    Log.d("qwer", msg);
                                }
                            }
                            else {
                                Snacky.builder().setActivity(ClawControlActivity.this)
                                        .setBackgroundColor(getResources().getColor(R.color.red30))
                                        .setText(getString(R.string.bluetooth_not_connect)).setDuration(Snacky.LENGTH_SHORT)
                                        .setIcon(R.drawable.ic_info).build().show();
                            }
                            Log.d("qwer","RIGHT PRESSED");
                        }
                        return true;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        imgBtnLeft.setEnabled(true);
                        lyrImgBtnLeft.setEnabled(true);
                        if(!swLockPress.isChecked()) {
                            // Clearing right first means the up or down branch below resends a
                            // straight move rather than a turn.
                            imgBtnRight.setPressed(false);
                            if(mBSC.getServiceState()==BluetoothSPP.STATE_CONNECTED) {
                                if (imgBtnUp.isPressed()) { String msg = "F" + Preferences.getForwardM1Remote(ClawControlActivity.this) + Preferences.getForwardM2Remote(ClawControlActivity.this); msg += "\r\n"; mBSC.send(msg); Log.d("qwer", msg); }
                                else if (imgBtnDown.isPressed()) { String msg = "B" + Preferences.getBackwardM1Remote(ClawControlActivity.this) + Preferences.getBackwardM2Remote(ClawControlActivity.this); msg += "\r\n"; mBSC.send(msg); Log.d("qwer", msg); }
                                else {
                                    mBSC.send("S\r\n");
                                }
                                Log.d("qwer","RIGHT RELEASED");
                            }
                        }
                        return true;
                    }
                }
                return false;
            }
        });

        // Pressing stop clears all four arrow highlights, which also clears the latched state that
        // buttonStatusOnLockPressed reads. The S command is sent only in lock mode.
        lyrImgBtnStop.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        if (Preferences.getVibFeed(ClawControlActivity.this)) vib.vibrate(50);
                        imgBtnStop.setPressed(true);
                        imgBtnUp.setPressed(false);
                        imgBtnDown.setPressed(false);
                        imgBtnRight.setPressed(false);
                        imgBtnLeft.setPressed(false);
                        if(swLockPress.isChecked()) {
                            if(mBSC.getServiceState()==BluetoothSPP.STATE_CONNECTED) {
                                String msg = "S";
                                msg+="\r\n";
                                mBSC.send(msg);
                                Log.d("qwer",msg);
                            }
                            else {
                                Snacky.builder().setActivity(ClawControlActivity.this)
                                        .setBackgroundColor(getResources().getColor(R.color.red30))
                                        .setText(getString(R.string.bluetooth_not_connect)).setDuration(Snacky.LENGTH_SHORT)
                                        .setIcon(R.drawable.ic_info).build().show();
                            }
                            Log.d("qwer","STOP PRESSED");
                        }
                        return true;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        // Release only clears the stop highlight; nothing is sent.
                        imgBtnStop.setPressed(false);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Lock-mode handler: toggles the tapped arrow, clears its opposite, then builds one command
     * from all four pressed flags. pressedState is matched with contains, so each of up, down,
     * right or left found in the string toggles that arrow. Up is checked before down, and a
     * forward or backward move takes precedence over a plain spin.
     */
    void buttonStatusOnLockPressed(String pressedState){

        if (pressedState.contains("up")) { imgBtnUp.setPressed(!imgBtnUp.isPressed()); if (imgBtnDown.isPressed()) { imgBtnDown.setPressed(false); } }
        if (pressedState.contains("down")) { imgBtnDown.setPressed(!imgBtnDown.isPressed()); if (imgBtnUp.isPressed()) { imgBtnUp.setPressed(false); } }
        if (pressedState.contains("right")) { imgBtnRight.setPressed(!imgBtnRight.isPressed()); if (imgBtnLeft.isPressed()) { imgBtnLeft.setPressed(false); } }
        if (pressedState.contains("left")) { imgBtnLeft.setPressed(!imgBtnLeft.isPressed()); if (imgBtnRight.isPressed()) { imgBtnRight.setPressed(false); } }

        // The pressed flags have already changed even when disconnected, so the latched arrows can
        // differ from what the robot last received until the next tap sends a command.
        if(mBSC.getServiceState()==BluetoothSPP.STATE_CONNECTED) {
            String msg;
            // Example: up is latched and right is tapped. Both are now pressed, so the first
            // forward speed is kept and the second is cut to a fifth, for instance "F255051\r\n".
            // Tapping right again unlatches it and resends the straight "F255255\r\n".
            if (imgBtnUp.isPressed()) {
                if (imgBtnRight.isPressed()) {
                    double m2Save = Integer.valueOf(Preferences.getForwardM2Remote(ClawControlActivity.this));
                    msg = "F" + Preferences.getForwardM1Remote(ClawControlActivity.this) + get3Digit(String.valueOf((int) (m2Save * DECREASE_SPEED)));
                    msg += "\r\n";
                    mBSC.send(msg);
                    Log.d("qwer",msg);
                }
                else if (imgBtnLeft.isPressed()) {
                    double m1Save = Integer.valueOf(Preferences.getForwardM1Remote(ClawControlActivity.this));
                    msg = "F" + get3Digit(String.valueOf((int) (m1Save * DECREASE_SPEED))) + Preferences.getForwardM2Remote(ClawControlActivity.this);
                    msg += "\r\n";
                    mBSC.send(msg);
                    Log.d("qwer",msg);
                }
                else {
                    msg = "F" + Preferences.getForwardM1Remote(ClawControlActivity.this) + Preferences.getForwardM2Remote(ClawControlActivity.this);
                    msg += "\r\n";
                    mBSC.send(msg);
                    Log.d("qwer",msg);
                }
            }
            else if (imgBtnDown.isPressed()) {
                if (imgBtnRight.isPressed()) {
                    double m2Save = Integer.valueOf(Preferences.getBackwardM2Remote(ClawControlActivity.this));
                    msg = "B" + Preferences.getBackwardM1Remote(ClawControlActivity.this) + get3Digit(String.valueOf((int) (m2Save * DECREASE_SPEED)));
                    msg += "\r\n"; mBSC.send(msg); Log.d("qwer",msg);
                }
                else if (imgBtnLeft.isPressed()) {
                    double m1Save = Integer.valueOf(Preferences.getBackwardM1Remote(ClawControlActivity.this));
                    msg = "B" + get3Digit(String.valueOf((int) (m1Save * DECREASE_SPEED))) + Preferences.getBackwardM2Remote(ClawControlActivity.this);
                    msg += "\r\n"; mBSC.send(msg); Log.d("qwer",msg);
                }
                else {
                    msg = "B" + Preferences.getBackwardM1Remote(ClawControlActivity.this) + Preferences.getBackwardM2Remote(ClawControlActivity.this);
                    msg += "\r\n"; mBSC.send(msg); Log.d("qwer",msg);
                }
            }
            else if (imgBtnRight.isPressed()) {
                msg = "R255255";
                msg+="\r\n";
                mBSC.send(msg);
                Log.d("qwer",msg);
            }
            else if (imgBtnLeft.isPressed()) {
                msg = "L255255";
                msg+="\r\n";
                mBSC.send(msg);
                Log.d("qwer",msg);
            }
            else {
                mBSC.send("S\r\n");
                Log.d("qwer","S\r\n");
            }
        }
        else {
            Snacky.builder().setActivity(ClawControlActivity.this)
                    .setBackgroundColor(getResources().getColor(R.color.red30))
                    .setText(getString(R.string.bluetooth_not_connect)).setDuration(Snacky.LENGTH_SHORT)
                    .setIcon(R.drawable.ic_info).build().show();
        }
    }
    
    /**
     * Looks up the two connection items so the connection callbacks can toggle them later, and
     * sets their first visibility from the current link state.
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
     * Dispatches menu taps by item id. The connect and disconnect items return at once; the play
     * and adjust items fall through to the super call.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        }
        if(item.getItemId() == R.id.connect || item.getItemId() == R.id.disconnect) {
            // Called directly to recheck Bluetooth. If it is off, the enable request 385 is
            // launched; if it is on and the service is not available, the service is set up and
            // started.
            onStart();
            if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                mBSC.disconnect();
            } else {
                // A remembered address reconnects directly. Without one, the device list is
                // opened.
                if (addressBT==null) {
                    // With Bluetooth off, the list opens once it is turned on (request 385).
                    if (mBSC.isBluetoothEnabled()) setup();
                } else {
                    mBSC.connect(addressBT);
                }
            }
            return true;
        }
        // Play only shows a warning when disconnected. The message uses a duration of 0 rather
        // than LENGTH_SHORT.
        if(item.getItemId() == R.id.play) {
            onStart();
            if (mBSC.getServiceState() != BluetoothSPP.STATE_CONNECTED) {
                Snacky.builder().setActivity(this)
                        .setBackgroundColor(getResources().getColor(R.color.red30))
                        .setText(getString(R.string.bluetooth_not_connect)).setDuration(0)
                        .setIcon(R.drawable.ic_info).build().show();
            }
        }
        // actCommand must be set before adjustDialog runs, because it selects the title, the
        // stored speeds shown and where SAVE writes them.
        if(item.getItemId() == R.id.adj_forward) {
            actCommand="F";
            adjustDialog();
        }
        if(item.getItemId() == R.id.adj_bacward) {
            actCommand="B";
            adjustDialog();
        }
        // Opens the arm editor, which does not depend on actCommand.
        if (item.getItemId() == R.id.adj_arm_up_down) {
            adjustArm();
        }
        if (item.getItemId() == R.id.im_feedback_switch) {
            feedbackSwitch();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Vibration toggle dialog. vibFb holds the pending choice, and only SAVE writes it to
     * Preferences, so CANCEL or dismissing the dialog leaves the setting unchanged. Touch handlers
     * read the preference on every press, so a saved change takes effect at once.
     */
    private void feedbackSwitch(){
        CharSequence[] cs = {"Vibration"};

        vibFb=Preferences.getVibFeed(ClawControlActivity.this);

        if(Preferences.darkThemeEnabled(this) || Preferences.blackThemeEnabled(this)) {
            builder= new AlertDialog.Builder(this, R.style.AlertDialogThemeDark);
        } else {
            builder= new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        }
        builder.setTitle("Feedback switch");

        // The checked array is built from the current vibFb, and index 0 is the only item.
        builder.setMultiChoiceItems(cs, new boolean[] {vibFb}, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                if(which==0) {
                    vibFb=isChecked;
                }
            }
        })
        .setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Preferences.setVibFeed(ClawControlActivity.this, vibFb);
                Log.d("qwer-e","vib: "+ vibFb);
            }
        })
        .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Edits the two speeds for the command in actCommand. The title set here is replaced below for
     * F and B, and the test-run pad sends the typed values before they are saved, so they can be
     * tried on the robot.
     */
    void adjustDialog() {
        if(Preferences.darkThemeEnabled(this) || Preferences.blackThemeEnabled(this)) {
            builder= new AlertDialog.Builder(this, R.style.AlertDialogThemeDark);
        } else {
            builder= new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        }
        builder.setTitle("Feedback switch");

        layoutInflater = getLayoutInflater();
        dialogView = layoutInflater.inflate(R.layout.dialog_adjust_remote, null);
        builder.setView(dialogView);
        builder.setCancelable(true);

        m1Speed = dialogView.findViewById(R.id.m1Speed);
        m2Speed = dialogView.findViewById(R.id.m2Speed);

        btnTestRun = dialogView.findViewById(R.id.testRun);
        lyrTestRun = dialogView.findViewById(R.id.lyrTestRun);
        if(actCommand.equals("F")) {
// Set dialog title
            builder.setTitle("Adjust Move Forward");
            m1Speed.setText(Preferences.getForwardM1Remote(this));
            m2Speed.setText(Preferences.getForwardM2Remote(this));
        }
        else if(actCommand.equals("B")) {
// Set dialog title
            builder.setTitle("Adjust Move Backward");
            m1Speed.setText(Preferences.getBackwardM1Remote(this));
            m2Speed.setText(Preferences.getBackwardM2Remote(this));
        }
        // Both fields get a MinMaxFilter built with the bounds "0" and "255", the same bounds used
        // for every speed field.
        m1Speed.setFilters(new InputFilter[]{new MinMaxFilter("0", "255")});
        m2Speed.setFilters(new InputFilter[]{new MinMaxFilter("0", "255")});

        IconicsDrawable gmRun = new IconicsDrawable(this).icon(GoogleMaterial.Icon.gmd_directions_run).color(Color.WHITE).sizeDp(24);
        btnTestRun.setImageDrawable(gmRun);

        // Holding the run pad sends actCommand with both typed speeds padded by get3Digit: "80"
        // and "255" under F give "F080255\r\n". Releasing or cancelling sends S whenever
        // connected.
        lyrTestRun.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        btnTestRun.setPressed(true);
                        if(mBSC.getServiceState()==BluetoothSPP.STATE_CONNECTED) {
                            String msg = actCommand + get3Digit(m1Speed.getText().toString()) + get3Digit(m2Speed.getText().toString());
                            msg += "\r\n";
                            mBSC.send(msg);
                        } else {
                            Snacky.builder().setActivity(ClawControlActivity.this)
                                    .setBackgroundColor(getResources().getColor(R.color.red30))
                                    .setText(getString(R.string.bluetooth_not_connect)).setDuration(Snacky.LENGTH_SHORT)
                                    .setIcon(R.drawable.ic_info).build().show();
                        }
                        return true;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        btnTestRun.setPressed(false);
                        if(mBSC.getServiceState()==BluetoothSPP.STATE_CONNECTED) {
                            mBSC.send("S\r\n");
                        }
                        return true;
                    }
                }
                return false;
            }
        });

        // SAVE stores the typed values padded to three digits, so an empty field is stored as
        // "000" and "80" as "080". The arrow pads later send these stored strings without padding
        // them again.
        builder.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (actCommand.equals("F")) {
                    Preferences.setForwardM1Remote(ClawControlActivity.this, get3Digit(m1Speed.getText().toString()));
                    Preferences.setForwardM2Remote(ClawControlActivity.this, get3Digit(m2Speed.getText().toString()));
                } else if (actCommand.equals("B")) {
                    Preferences.setBackwardM1Remote(ClawControlActivity.this, get3Digit(m1Speed.getText().toString()));
                    Preferences.setBackwardM2Remote(ClawControlActivity.this, get3Digit(m2Speed.getText().toString()));
                }
            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
    
    /**
     * Edits the arm up and down values kept in Preferences. Both fields use a MinMaxFilter from 0
     * to MAX_VALUE_ARM and show the hint "0 - 70". Nothing is sent to the robot from this dialog.
     */
    void adjustArm() {
        if(Preferences.darkThemeEnabled(this) || Preferences.blackThemeEnabled(this)) {
            builder= new AlertDialog.Builder(this, R.style.AlertDialogThemeDark);
        } else {
            builder= new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        }
        builder.setTitle("Feedback switch");

        layoutInflater = getLayoutInflater();
        dialogView = layoutInflater.inflate(R.layout.dialog_adjust_arm_drawer, null);
        builder.setView(dialogView);
        builder.setCancelable(true);

        etArmUp = dialogView.findViewById(R.id.armUp);
        etArmDown = dialogView.findViewById(R.id.armDown);
        builder.setTitle(R.string.adjust_arm);
        etArmUp.setFilters(new InputFilter[]{new MinMaxFilter("0", String.valueOf(MAX_VALUE_ARM))});
        etArmDown.setFilters(new InputFilter[]{new MinMaxFilter("0", String.valueOf(MAX_VALUE_ARM))});
        etArmUp.setHint(MIN_VALUE_ARM+" - "+MAX_VALUE_ARM);
        etArmDown.setHint(MIN_VALUE_ARM+" - "+MAX_VALUE_ARM);

        // Fills the fields with the currently saved values, so SAVE without changes writes them
        // back padded.
        etArmUp.setText(Preferences.getArmUp(this));
        etArmDown.setText(Preferences.getArmDown(this));

        builder.setPositiveButton("SAVE",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // An empty field counts as 0. Parsing drops leading zeros, and get3Digit then
                // restores the width: "07" is stored as "007".
                int armUp = Integer.valueOf(get3Digit(etArmUp.getText().toString()));
                int armDown = Integer.valueOf(get3Digit(etArmDown.getText().toString()));
                Preferences.setArmUp(ClawControlActivity.this, get3Digit(String.valueOf(armUp)));
                Preferences.setArmDown(ClawControlActivity.this, get3Digit(String.valueOf(armDown)));
            }
        })
        .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Left-pads a numeric string to three characters: "7" becomes "007", "42" becomes "042" and an
     * empty one "000". A string of three or more characters is returned unchanged. Every speed or
     * angle field sent to the robot is expected to be three characters wide.
     */
    String get3Digit(String check) {
        if(check.length()==2) {
            check="0"+check;
        } else if (check.length()==1) {
            check="00"+check;
        } else if (check.length()==0) {
            check="000";
        }
        return check;
    }

    /**
     * Closes the link when the screen is destroyed, after super.onDestroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mBSC.disconnect();
    }

    /**
     * Runs at each lifecycle start and is also called from the menu handlers. With Bluetooth off
     * it asks the user to turn it on, and the answer arrives in onActivityResult as request 385.
     * With Bluetooth on it sets up and starts the service, but only when isServiceAvailable
     * reports false.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!mBSC.isBluetoothEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // 385 = enable bluetooth request
            startActivityForResult(enableIntent, 385);
        } else {
            if (!mBSC.isServiceAvailable()) {
                mBSC.setupService();
                mBSC.startService(false);
            }
        }
    }

    /**
     * Opens the device list for a result under request 384. The chosen device arrives in
     * onActivityResult and is passed to connect.
     */
    public void setup() {
        mBSC.setDeviceTarget(false);
        Intent intent = new Intent(getApplicationContext(), DeviceList.class);
        // 384 = connect device request
        startActivityForResult(intent, 384);
    }

    /**
     * Request 384 connects to the device returned by the list; a cancelled list does nothing.
     * Request 385 is the enable prompt: on success the service is set up and started and the
     * device list opens, and on refusal a message is shown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 384) {
            if (resultCode == Activity.RESULT_OK) {
                mBSC.connect(data);
            }
        } else if (requestCode == 385) {
            if (resultCode == Activity.RESULT_OK) {
                mBSC.setupService();
                mBSC.startService(false);
                setup();
            } else {
                Snacky.builder().setActivity(this)
                        .setBackgroundColor(getResources().getColor(R.color.red30))
                        .setText(getString(R.string.bluetooth_not_enabled)).setDuration(Snacky.LENGTH_SHORT)
                        .setIcon(R.drawable.ic_info).build().show();
            }
        }
    }
}
