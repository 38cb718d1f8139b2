/*
 * Runs a remote-control screen that turns touches on four arrow pads, a stop pad, three numbered
 * buttons and a servo slider into short ASCII commands sent over a BluetoothSPP link. Each command
 * is a letter, optional three-digit fields and CRLF. The pressed state of the arrow ImageButtons
 * is the shared movement state: every arrow handler and buttonStatusOnLockPressed read it to
 * choose a straight, curving or spinning command. The lock switch decides whether arrows act while
 * held or toggle on each tap. Motor speeds come from Preferences and are edited in adjustDialog,
 * and the menu drives the connection through onStart, setup and onActivityResult.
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

public class LaserControlActivity extends AppCompatActivity {

    /**
     * Shown while connected and hidden otherwise. onDeviceConnected, onDeviceDisconnected and
     * onCreateOptionsMenu always set it and imDisconnect to opposite visibility, and both items
     * run the same toggle in onOptionsItemSelected.
     */
    MenuItem imConnect;
    MenuItem imDisconnect;
    /**
     * Arrow buttons whose isPressed flags record which directions are active. The touch listeners
     * sit on the surrounding lyr layouts, and these flags are set by hand with setPressed, so
     * other handlers can read them as state.
     */
    ImageButton imgBtnUp, imgBtnDown, imgBtnRight, imgBtnLeft, imgBtnStop;
    ImageButton imgBtn1, imgBtn2, imgBtn3;
    Toolbar toolbar;
    LinearLayout lyrImgBtnUp, lyrImgBtnDown, lyrImgBtnRight, lyrImgBtnLeft, lyrImgBtnStop;
    SeekBar seekBarServo;
    /**
     * Serial link to the robot. Every send is guarded by a getServiceState() == STATE_CONNECTED
     * check, and the link is disconnected in onDestroy.
     */
    BluetoothSPP mBSC;
    TextView tvSeekBarServo;
    /**
     * When checked, arrow taps latch through buttonStatusOnLockPressed and the stop pad is
     * enabled. When unchecked, arrows move the robot only while held. The state is persisted with
     * Preferences.setLockPress and restored in onCreateView.
     */
    Switch swLockPress;
    Vibrator vib;
    /**
     * Working copy of the vibration choice while the feedbackSwitch dialog is open; only its SAVE
     * button writes it to Preferences.
     */
    boolean vibFb;
    /**
     * Either "F" or "B". It chooses which pair of speed preferences adjustDialog loads and saves,
     * and it is the leading letter of the test-run command.
     */
    String actCommand = "F";

    View dialogView;
    LayoutInflater layoutInflater;
    AlertDialog.Builder builder;
    /**
     * addressBT holds the last connected device address and is cleared after a failed connection,
     * which makes the connect menu item open the device list again. valueServo is the slider value
     * as text.
     */
    String addressBT, valueServo;
    /**
     * Loaded on every successful connection; it shows itself only if the listener set in onCreate
     * for non-purchasers is present.
     */
    InterstitialAd mInterstitialAd;
    AdRequest request;
    AlertDialog alert;

    /**
     * Views of the adjust dialog that is currently open, reassigned each time adjustDialog or
     * adjustArm inflates a new dialog.
     */
    private EditText m1Speed = null;
    private EditText m2Speed = null;
    private EditText etArmUp = null;
    private EditText etArmDown = null;
    private ImageButton btnTestRun = null;
    LinearLayout lyrTestRun;

    /**
     * Servo range. The slider runs from 0 to MAX_VALUE - MIN_VALUE and MIN_VALUE is added back to
     * each value. adjustArm uses MAX_VALUE as its input limit.
     */
    int MIN_VALUE = 0;
    int MAX_VALUE = 180;

    /**
     * Factor applied to the inner wheel's speed when turning while moving. The product is
     * truncated to int, so 199 becomes 39 (from 39.8) and 255 becomes 51.
     */
    double DECREASE_SPEED = 0.2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A LayoutInflater takes only one factory, so the Iconics wrapper must be installed before
        // super.onCreate, where AppCompat would otherwise install its own. Passing getDelegate()
        // keeps AppCompat's view creation underneath the wrapper.
        LayoutInflaterCompat.setFactory(getLayoutInflater(), new IconicsLayoutInflater(getDelegate()));
        super.onCreate(savedInstanceState);
        // Themes are applied before onCreateView calls setContentView, so the inflated views pick
        // them up.
        Preferences.applySettingsTheme(this);
        Preferences.applySettingsCodeviewTheme(this);
        onCreateView();

        // onCreateView has already attached listeners that read mBSC, so none of them can run
        // before this line: they only use it when a touch or slider event arrives.
        mBSC = new BluetoothSPP(this);
        if(!mBSC.isBluetoothAvailable()) {
            Snacky.builder()
                    .setActivity(this)
                    .setBackgroundColor(getResources().getColor(R.color.red30))
                    .setText(getString(R.string.bluetooth_not_available))
                    .setDuration(Snacky.LENGTH_SHORT)
                    .setIcon(R.drawable.ic_error)
                    .build()
                    .show();
            finish();
        }
        // Only the disconnected subtitle is set here; the device name arrives later through
        // onDeviceConnected.
        if(mBSC.getServiceState() != BluetoothSPP.STATE_CONNECTED) {
            getSupportActionBar().setSubtitle(R.string.not_connect);
        }

        // Incoming data is ignored; this screen only sends commands.
        mBSC.setOnDataReceivedListener(new BluetoothSPP.OnDataReceivedListener() {
            @Override
            public void onDataReceived(byte[] data, String message) {

            }
        });
        mBSC.setBluetoothConnectionListener(new BluetoothSPP.BluetoothConnectionListener() {

            // The subtitle is also written to Preferences, so the stored value stays in step with
            // the toolbar.
            public void onDeviceDisconnected() {
                getSupportActionBar().setSubtitle(getString(R.string.not_connect));
                Preferences.setSubTitle(LaserControlActivity.this, getString(R.string.not_connect));
                imConnect.setVisible(false);
                imDisconnect.setVisible(true);

            }

            public void onDeviceConnectionFailed() {
                Snacky.builder().setActivity(LaserControlActivity.this).setBackgroundColor(getResources().getColor(R.color.red30)).setText(getString(R.string.connection_failed)).setDuration(Snacky.LENGTH_SHORT)
                        .setIcon(R.drawable.ic_error)
                        .build()
                        .show();
                // Forgetting the address makes the next connect tap open the device list instead
                // of retrying the device that just failed.
                addressBT = null;

            }

            public void onDeviceConnected(String name, String address) {
                // The address is kept, because mBSC.connect(addressBT) reconnects by it later.
                addressBT = address;
                // The name is also saved to Preferences, because onConfigurationChanged reads it
                // back when it rebuilds the toolbar while connected.
                getSupportActionBar().setSubtitle(name);
                Preferences.setSubTitle(LaserControlActivity.this, name);
                imConnect.setVisible(true);
                imDisconnect.setVisible(false);
                Snacky.builder().setActivity(LaserControlActivity.this).setBackgroundColor(getResources().getColor(R.color.green30)).setText(getString(R.string.device_connected)).setDuration(Snacky.LENGTH_SHORT)
                        .setIcon(R.drawable.ic_check)
                        .build()
                        .show();

                // An ad is requested on every connection. Whether it appears depends on the
                // listener that onCreate sets only for non-purchasers.
                mInterstitialAd.loadAd(request);
            }
        });
        // Created after the connection listener is registered. That listener uses it only when a
        // connection completes, which can only start from the menu after onCreate has returned.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        // The request carries several registered test devices and is reused for every loadAd call.
        request = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("812F5F07993C4FC786DB5B05AA4783C0")
                .addTestDevice("D6A9DEA4F6C32D642B6A4EBEDDE14FA8")
                .addTestDevice("53CE913F030A29C450F329D13C6A47C2")
                .build();
        // Only when MainActivity.bp.isPurchased returns false for "purchase.smarsapp" does the ad
        // get a listener that shows it as soon as it loads. The static
        // MainActivity.READY_TO_PURCHASE flag is set to match either way.
        if (!MainActivity.bp.isPurchased("purchase.smarsapp")){
            Log.d("inapp comment", "iklan dipasang #1");
            mInterstitialAd.setAdListener(new AdListener() {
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
     * This is called in place of recreating the activity for the changes it handles itself. The
     * layout is rebuilt with onCreateView, which replaces every view field with new objects.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The pressed flags are read from the old buttons before onCreateView replaces them,
        // because the new buttons start unpressed.
        boolean up = imgBtnUp.isPressed(), down = imgBtnDown.isPressed(), right = imgBtnRight.isPressed(), left = imgBtnLeft.isPressed();
        onCreateView();
        if (swLockPress.isChecked()) {
            // Latched arrows carry over to the new views, so the next tap releases them.
            imgBtnUp.setPressed(up); imgBtnDown.setPressed(down); imgBtnRight.setPressed(right); imgBtnLeft.setPressed(left);
        }
        // The new toolbar has no subtitle, so one is restored: the saved device name when
        // connected, otherwise the not-connected text.
        if(mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
            getSupportActionBar().setSubtitle(Preferences.getSubTitle(this));
        }
        else {
            getSupportActionBar().setSubtitle(R.string.not_connect);
        }
    }

    /**
     * Inflates the layout and binds every view field and listener. It runs from onCreate and again
     * from onConfigurationChanged, so all view state it sets is rebuilt from fields and
     * Preferences each time.
     */
    private void onCreateView(){
        setContentView(R.layout.activity_laser_control);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("SMARS App - Laser Remote Control");

        Iconics.init(getApplicationContext());
        Iconics.registerFont(new GoogleMaterial());

        imgBtnUp = findViewById(R.id.imgBtnUp);
        imgBtnDown = findViewById(R.id.imgBtnDown);
        imgBtnRight = findViewById(R.id.imgBtnRight);
        imgBtnLeft = findViewById(R.id.imgBtnLeft);
        imgBtnStop = findViewById(R.id.imgBtnStop);
        imgBtn1 = findViewById(R.id.imgBtn1);
        imgBtn2 = findViewById(R.id.imgBtn2);
        imgBtn3 = findViewById(R.id.imgBtn3);

        lyrImgBtnUp = findViewById(R.id.lyrBtnUp);
        lyrImgBtnDown = findViewById(R.id.lyrBtnDown);
        lyrImgBtnRight = findViewById(R.id.lyrBtnRight);
        lyrImgBtnLeft = findViewById(R.id.lyrBtnLeft);
        lyrImgBtnStop = findViewById(R.id.lyrBtnStop);
        seekBarServo = findViewById(R.id.sbServo);
        tvSeekBarServo = findViewById(R.id.tvServo);

        // With MIN_VALUE 0 and MAX_VALUE 180 the slider has 181 positions, and position p maps to
        // value p + MIN_VALUE.
        seekBarServo.setMax(MAX_VALUE - MIN_VALUE);
        tvSeekBarServo.setText(String.valueOf(MIN_VALUE));
        valueServo = String.valueOf(seekBarServo.getProgress());
        tvSeekBarServo.setText(String.valueOf(MIN_VALUE));

        swLockPress = findViewById(R.id.swLockPress);
        // The checked state is set before the listener is attached further down. That way
        // restoring it does not send a stop command or rewrite the preference.
        swLockPress.setChecked(Preferences.getLockPress(this));
        vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);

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

        // This fires for every progress change, whether from the user or from code, and sends the
        // value at once, so a drag streams one command per step.
        seekBarServo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                valueServo = String.valueOf(progress + MIN_VALUE);

                tvSeekBarServo.setText(valueServo);
                if(mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                    // Example: progress 90 gives valueServo "90", which is padded and sent as
                    // "V090\r\n"; progress 5 is sent as "V005\r\n".
                    String cmd = "V" + get3Digit(valueServo);
                    cmd += "\r\n";
                    mBSC.send(cmd);
                    Log.d("qwer", cmd);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        IconicsDrawable upIco = new IconicsDrawable(this).icon(FontAwesome.Icon.faw_arrow_circle_up).color(Color.WHITE).sizeDp(48);
        IconicsDrawable downIco = new IconicsDrawable(this).icon(FontAwesome.Icon.faw_arrow_circle_down).color(Color.WHITE).sizeDp(48);
        IconicsDrawable rightIco = new IconicsDrawable(this).icon(FontAwesome.Icon.faw_arrow_circle_right).color(Color.WHITE).sizeDp(48);
        IconicsDrawable leftIco = new IconicsDrawable(this).icon(FontAwesome.Icon.faw_arrow_circle_left).color(Color.WHITE).sizeDp(48);
        IconicsDrawable stopIco = new IconicsDrawable(this).icon(CommunityMaterial.Icon.cmd_alert_octagon).color(Color.WHITE).sizeDp(48);
        IconicsDrawable firstIco = new IconicsDrawable(this).icon(GoogleMaterial.Icon.gmd_looks_one).color(Color.WHITE).sizeDp(48);
        IconicsDrawable secondIco = new IconicsDrawable(this).icon(GoogleMaterial.Icon.gmd_looks_two).color(Color.WHITE).sizeDp(48);
        IconicsDrawable thirdIco = new IconicsDrawable(this).icon(GoogleMaterial.Icon.gmd_looks_3).color(Color.WHITE).sizeDp(48);

        imgBtnUp.setImageDrawable(upIco);
        imgBtnDown.setImageDrawable(downIco);
        imgBtnRight.setImageDrawable(rightIco);
        imgBtnLeft.setImageDrawable(leftIco);
        lyrImgBtnStop.setBackground(getResources().getDrawable(R.drawable.ic_smars_group_wh));
        imgBtn1.setImageDrawable(getResources().getDrawable(R.drawable.ic_num_1));
        imgBtn2.setImageDrawable(getResources().getDrawable(R.drawable.ic_num_2));
        imgBtn3.setImageDrawable(getResources().getDrawable(R.drawable.ic_num_3));

        // The stop pad is usable only in lock mode, because in hold mode releasing an arrow
        // already sends a stop. A disabled layout does not receive its touch listener calls.
        if (swLockPress.isChecked()) {
            imgBtnStop.setEnabled(true);
            lyrImgBtnStop.setEnabled(true);
            lyrImgBtnStop.setAlpha(1.00f);
        } else {
            imgBtnStop.setEnabled(false);
            lyrImgBtnStop.setEnabled(false);
            lyrImgBtnStop.setAlpha(0.40f);
        }

        // The three numbered buttons each send a single letter with no fields: imgBtn1 sends "X",
        // imgBtn2 "Y" and imgBtn3 "Z". Without a connection they show a notice and send nothing.
        imgBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A 50 ms buzz when vibration feedback is enabled in Preferences; every pad
                // handler opens with the same check.
                if (Preferences.getVibFeed(LaserControlActivity.this)) {
                    vib.vibrate(50);
                }
                String cmd;
                if(mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                    cmd = "Z";
                    cmd += "\r\n";
                    mBSC.send(cmd);
                    Log.d("qwer", cmd);
                }
                else {
                    Snacky.builder().setActivity(LaserControlActivity.this).setBackgroundColor(getResources().getColor(R.color.red30)).setText(getString(R.string.bluetooth_not_connect)).setDuration(Snacky.LENGTH_SHORT).setIcon(R.drawable.ic_info).build().show();
                }
            }
        });

        imgBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Preferences.getVibFeed(LaserControlActivity.this)) {
                    vib.vibrate(50);
                }
                String cmd;
                if(mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                    cmd = "X";
                    cmd += "\r\n";
                    mBSC.send(cmd);
                    Log.d("qwer", cmd);
                }
                else {
                    Snacky.builder().setActivity(LaserControlActivity.this).setBackgroundColor(getResources().getColor(R.color.red30)).setText(getString(R.string.bluetooth_not_connect)).setDuration(Snacky.LENGTH_SHORT).setIcon(R.drawable.ic_info).build().show();
                }
            }
        });

        imgBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Preferences.getVibFeed(LaserControlActivity.this)) {
                    vib.vibrate(50);
                }
                String cmd;
                if(mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                    cmd = "Y";
                    cmd += "\r\n";
                    mBSC.send(cmd);
                    Log.d("qwer", cmd);
                }
                else {
                    Snacky.builder().setActivity(LaserControlActivity.this).setBackgroundColor(getResources().getColor(R.color.red30)).setText(getString(R.string.bluetooth_not_connect)).setDuration(Snacky.LENGTH_SHORT).setIcon(R.drawable.ic_info).build().show();
                }
            }
        });

        // Toggling the lock persists the choice and switches the stop pad between enabled and
        // dimmed to 40% alpha.
        swLockPress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Preferences.setLockPress(LaserControlActivity.this, isChecked);
                String cmd;
                if (isChecked) {
                    imgBtnStop.setEnabled(true);
                    lyrImgBtnStop.setEnabled(true);

                    Log.d("qwer", "IS CHECKED");

                    lyrImgBtnStop.setAlpha(1.00f);
                } else {
                    imgBtnStop.setEnabled(false);
                    lyrImgBtnStop.setEnabled(false);

                    lyrImgBtnStop.setAlpha(0.40f);

                    // Leaving lock mode drops every latched arrow and sends "S", so the robot does
                    // not keep moving with no finger on a pad.
                    imgBtnUp.setPressed(false);
                    imgBtnDown.setPressed(false);
                    imgBtnLeft.setPressed(false);
                    imgBtnRight.setPressed(false);
                    if(mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                        cmd = "S" + "\r\n";
                        mBSC.send(cmd);
                        Log.d("qwer", cmd);
                    }

                    Log.d("qwer", "IS UNCHECKED");
                }
            }
        });

        // Up-pad handler. With the lock on, ACTION_DOWN only toggles through
        // buttonStatusOnLockPressed, and the release path changes nothing except re-enabling the
        // down pad.
        lyrImgBtnUp.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                String pesan;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (Preferences.getVibFeed(LaserControlActivity.this)) {
                            vib.vibrate(50);
                        }
                        if (swLockPress.isChecked() == true) {
                            buttonStatusOnLockPressed("up");
                        } else {
                            // Marking up pressed and disabling the down pad keeps the two opposite
                            // directions from being held together. The disabled layout gets no
                            // touch calls until this pad's release enables it again.
                            imgBtnUp.setPressed(true);
                            imgBtnDown.setEnabled(false);
                            imgBtnDown.setPressed(false);
                            lyrImgBtnDown.setEnabled(false);

                            // Without a connection only a notice is shown. The pressed and
                            // disabled states above still apply, so the release path still
                            // restores them.
                            if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                                if (imgBtnRight.isPressed()) {
                                    // Curving right scales the second speed field. With forward
                                    // speeds "200" and "255" this sends "F200051\r\n", since 255 *
                                    // 0.2 truncates to 51 and is padded to "051".
                                    pesan = Preferences.getForwardM1Remote(LaserControlActivity.this) + get3Digit(String.valueOf(((int) (Integer.valueOf(Preferences.getForwardM2Remote(LaserControlActivity.this)) * DECREASE_SPEED))));
                                    pesan = "F" + pesan;
                                    pesan += "\r\n";
                                    mBSC.send(pesan);
                                    Log.d("qwer", pesan);
                                } else if (imgBtnLeft.isPressed()) {
                                    // Curving left scales the first field instead. Forward speeds
                                    // "200" and "255" give "F040255\r\n", because 200 * 0.2 is 40.
                                    pesan = get3Digit(String.valueOf(((int) (Integer.valueOf(Preferences.getForwardM1Remote(LaserControlActivity.this)) * DECREASE_SPEED)))) + Preferences.getForwardM2Remote(LaserControlActivity.this);
                                    pesan = "F" + pesan;
                                    pesan += "\r\n";
                                    mBSC.send(pesan);
                                    Log.d("qwer", pesan);
                                } else {
                                    // Straight ahead joins the two stored fields unchanged. This
                                    // relies on each preference already being three characters
                                    // wide, as adjustDialog saves them.
                                    pesan = Preferences.getForwardM1Remote(LaserControlActivity.this) + Preferences.getForwardM2Remote(LaserControlActivity.this);
                                    pesan = "F" + pesan;
                                    pesan += "\r\n";
                                    mBSC.send(pesan);
                                    Log.d("qwer", pesan);
                                }
                            } else {
                                Snacky.builder().setActivity(LaserControlActivity.this).setBackgroundColor(getResources().getColor(R.color.red30)).setText(getString(R.string.bluetooth_not_connect)).setDuration(Snacky.LENGTH_SHORT).setIcon(R.drawable.ic_info).build().show();
                            }

                            Log.d("qwer", "UP PRESSED");
                        }
                        break;
                    // Cancel is handled like a release, so an interrupted gesture still stops or
                    // reverts the motors.
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        // This runs in both modes and undoes the lockout from a hold-mode press; a
                        // lock-mode tap never disabled the pad.
                        imgBtnDown.setEnabled(true);
                        lyrImgBtnDown.setEnabled(true);
                        // In hold mode, lifting the up pad falls back to whichever side is still
                        // held: a full-speed spin "R255255" or "L255255", or "S" when neither side
                        // is held.
                        if (swLockPress.isChecked() == false) {
                            imgBtnUp.setPressed(false);
                            if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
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
                            }
                            Log.d("qwer", "UP RELEASED");
                        }
                    }
                    break;
                    default:
                        return false;
                }
                return true;
            }
        });
        // Mirror of the up handler for reverse. It uses "B" and the backward speed preferences,
        // and it locks out the up pad while held.
        lyrImgBtnDown.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                String pesan;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (Preferences.getVibFeed(LaserControlActivity.this)) {
                            vib.vibrate(50);
                        }
                        if (swLockPress.isChecked() == true) {
                            buttonStatusOnLockPressed("down");
                        } else {
                            imgBtnDown.setPressed(true);
                            imgBtnUp.setEnabled(false);
                            imgBtnUp.setPressed(false);
                            lyrImgBtnUp.setEnabled(false);
                            if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                                // Backward while holding right scales the second backward field.
                                // Speeds "180" and "150" give "B180030\r\n".
                                if (imgBtnRight.isPressed()) {
                                    pesan = Preferences.getBackwardM1Remote(LaserControlActivity.this) + get3Digit(String.valueOf(((int) (Integer.valueOf(Preferences.getBackwardM2Remote(LaserControlActivity.this)) * DECREASE_SPEED))));
                                    pesan = "B" + pesan;
                                    pesan += "\r\n";
                                    mBSC.send(pesan);
                                    Log.d("qwer", pesan);
                                } else if (imgBtnLeft.isPressed()) {
                                    pesan = get3Digit(String.valueOf(((int) (Integer.valueOf(Preferences.getBackwardM1Remote(LaserControlActivity.this)) * DECREASE_SPEED)))) + Preferences.getBackwardM2Remote(LaserControlActivity.this);
                                    pesan = "B" + pesan;
                                    pesan += "\r\n";
                                    mBSC.send(pesan);
                                    Log.d("qwer", pesan);
                                } else {
                                    pesan = Preferences.getBackwardM1Remote(LaserControlActivity.this) + Preferences.getBackwardM2Remote(LaserControlActivity.this);
                                    pesan = "B" + pesan;
                                    pesan += "\r\n";
                                    mBSC.send(pesan);
                                    Log.d("qwer", pesan);
                                }
                            } else {
                                Snacky.builder().setActivity(LaserControlActivity.this).setBackgroundColor(getResources().getColor(R.color.red30)).setText(getString(R.string.bluetooth_not_connect)).setDuration(Snacky.LENGTH_SHORT).setIcon(R.drawable.ic_info).build().show();
                            }

                            Log.d("qwer", "DOWN PRESSED");
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        imgBtnUp.setEnabled(true);
                        lyrImgBtnUp.setEnabled(true);
                        if (swLockPress.isChecked() == false) {
                            imgBtnDown.setPressed(false);
                            if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                                // On release the robot returns to a spin if a side pad is still
                                // held; otherwise it stops.
                                if (imgBtnRight.isPressed()) {
                                    pesan = "R255255\r\n";
                                    mBSC.send(pesan);
                                    Log.d("qwer", pesan);
                                } else if (imgBtnLeft.isPressed()) {
                                    pesan = "L255255\r\n";
                                    mBSC.send(pesan);
                                    Log.d("qwer", pesan);
                                } else {
                                    mBSC.send("S\r\n");
                                }
                            }
                            Log.d("qwer", "DOWN RELEASED");
                        }


                    }
                    break;
                    default:
                        return false;
                }
                return true;
            }
        });
        // Side pads pressed alone spin in place at full speed. Pressed while up or down is held,
        // they send the same curved F or B command that the up and down handlers would build for
        // that combination.
        lyrImgBtnLeft.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                String pesan;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (Preferences.getVibFeed(LaserControlActivity.this)) {
                            vib.vibrate(50);
                        }
                        if (swLockPress.isChecked() == true) {
                            buttonStatusOnLockPressed("left");
                        } else {
                            // Left disables the right pad while held, so only one side can be
                            // active at a time.
                            imgBtnLeft.setPressed(true);
                            imgBtnRight.setEnabled(false);
                            imgBtnRight.setPressed(false);
                            lyrImgBtnRight.setEnabled(false);
                            if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                                if (imgBtnUp.isPressed()) {
                                    pesan = get3Digit(String.valueOf(((int) (Integer.valueOf(Preferences.getForwardM1Remote(LaserControlActivity.this)) * DECREASE_SPEED)))) + Preferences.getForwardM2Remote(LaserControlActivity.this);
                                    pesan = "F" + pesan;
                                    pesan += "\r\n";
                                    mBSC.send(pesan);
                                    Log.d("qwer", pesan);
                                } else if (imgBtnDown.isPressed()) {
                                    pesan = get3Digit(String.valueOf(((int) (Integer.valueOf(Preferences.getBackwardM1Remote(LaserControlActivity.this)) * DECREASE_SPEED)))) + Preferences.getBackwardM2Remote(LaserControlActivity.this);
                                    pesan = "B" + pesan;
                                    pesan += "\r\n";
                                    mBSC.send(pesan);
                                    Log.d("qwer", pesan);
                                } else {
                                    // Pressed alone, left sends "L255255\r\n": both fields at 255,
                                    // with no preference involved.
                                    pesan = "L" + String.valueOf(255) + String.valueOf(255);
                                    pesan += "\r\n";
                                    mBSC.send(pesan);
                                    Log.d("qwer", pesan);
                                }
                            } else {
                                Snacky.builder().setActivity(LaserControlActivity.this).setBackgroundColor(getResources().getColor(R.color.red30)).setText(getString(R.string.bluetooth_not_connect)).setDuration(Snacky.LENGTH_SHORT).setIcon(R.drawable.ic_info).build().show();
                            }

                            Log.d("qwer", "LEFT PRESSED");
                        }
                        break;
                    // Lifting a side pad while up or down is still held restores the straight,
                    // unscaled F or B command; otherwise the robot stops.
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        imgBtnRight.setEnabled(true);
                        lyrImgBtnRight.setEnabled(true);
                        if (swLockPress.isChecked() == false) {
                            imgBtnLeft.setPressed(false);
                            if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                                if (imgBtnUp.isPressed()) {
                                    pesan = Preferences.getForwardM1Remote(LaserControlActivity.this) + Preferences.getForwardM2Remote(LaserControlActivity.this);
                                    pesan = "F" + pesan;
                                    pesan += "\r\n";
                                    mBSC.send(pesan);
                                    Log.d("qwer", pesan);
                                } else if (imgBtnDown.isPressed()) {
                                    pesan = Preferences.getBackwardM1Remote(LaserControlActivity.this) + Preferences.getBackwardM2Remote(LaserControlActivity.this);
                                    pesan = "B" + pesan;
                                    pesan += "\r\n";
                                    mBSC.send(pesan);
                                    Log.d("qwer", pesan);
                                } else {
                                    mBSC.send("S\r\n");
                                }

                                Log.d("qwer", "LEFT RELEASED");
                            }
                        }
                    }
                    break;
                    default:
                        return false;
                }
                return true;
            }
        });
        // Right mirrors left: it spins with "R255255", curves by scaling the second speed field,
        // and locks out the left pad while held.
        lyrImgBtnRight.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                String pesan;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (Preferences.getVibFeed(LaserControlActivity.this)) {
                            vib.vibrate(50);
                        }
                        if (swLockPress.isChecked() == true) {
                            buttonStatusOnLockPressed("right");
                        } else {
                            imgBtnRight.setPressed(true);
                            imgBtnLeft.setEnabled(false);
                            imgBtnLeft.setPressed(false);
                            lyrImgBtnLeft.setEnabled(false);

                            if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                                if (imgBtnUp.isPressed()) {
                                    pesan = Preferences.getForwardM1Remote(LaserControlActivity.this) + get3Digit(String.valueOf(((int) (Integer.valueOf(Preferences.getForwardM2Remote(LaserControlActivity.this)) * DECREASE_SPEED))));
                                    pesan = "F" + pesan;
                                    pesan += "\r\n";
                                    mBSC.send(pesan);
                                    Log.d("qwer", pesan);
                                } else if (imgBtnDown.isPressed()) {
                                    // Backward with right held: backward speeds "180" and "199"
                                    // give "B180039\r\n", since 199 * 0.2 = 39.8 truncates to 39.
                                    pesan = Preferences.getBackwardM1Remote(LaserControlActivity.this) + get3Digit(String.valueOf(((int) (Integer.valueOf(Preferences.getBackwardM2Remote(LaserControlActivity.this)) * DECREASE_SPEED))));
                                    pesan = "B" + pesan;
                                    pesan += "\r\n";
                                    mBSC.send(pesan);
                                    Log.d("qwer", pesan);
                                } else {
                                    pesan = "R" + String.valueOf(255) + String.valueOf(255);
                                    pesan += "\r\n";
                                    mBSC.send(pesan);
                                    Log.d("qwer", pesan);
                                }
                            } else {
                                Snacky.builder().setActivity(LaserControlActivity.this).setBackgroundColor(getResources().getColor(R.color.red30)).setText(getString(R.string.bluetooth_not_connect)).setDuration(Snacky.LENGTH_SHORT).setIcon(R.drawable.ic_info).build().show();
                            }
                            Log.d("qwer", "RIGHT PRESSED");
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        imgBtnLeft.setEnabled(true);
                        lyrImgBtnLeft.setEnabled(true);
                        if (swLockPress.isChecked() == false) {
                            imgBtnRight.setPressed(false);
                            if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                                if (imgBtnUp.isPressed()) {
                                    pesan = Preferences.getForwardM1Remote(LaserControlActivity.this) + Preferences.getForwardM2Remote(LaserControlActivity.this);
                                    pesan = "F" + pesan;
                                    pesan += "\r\n";
                                    mBSC.send(pesan);
                                    Log.d("qwer", pesan);
                                } else if (imgBtnDown.isPressed()) {
                                    pesan = Preferences.getBackwardM1Remote(LaserControlActivity.this) + Preferences.getBackwardM2Remote(LaserControlActivity.this);
                                    pesan = "B" + pesan;
                                    pesan += "\r\n";
                                    mBSC.send(pesan);
                                    Log.d("qwer", pesan);
                                } else {
                                    mBSC.send("S\r\n");
                                }

                                Log.d("qwer", "RIGHT RELEASED");
                            }
                        }
                    }
                    break;
                    default:
                        return false;
                }
                return true;
            }
        });

        // The stop pad clears every arrow's pressed flag, and sends "S" only in lock mode. In hold
        // mode its layout is disabled, so this listener is not reached there.
        lyrImgBtnStop.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                String pesan;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (Preferences.getVibFeed(LaserControlActivity.this)) {
                            vib.vibrate(50);
                        }
                        imgBtnStop.setPressed(true);
                        imgBtnUp.setPressed(false);
                        imgBtnDown.setPressed(false);
                        imgBtnRight.setPressed(false);
                        imgBtnLeft.setPressed(false);
                        if (swLockPress.isChecked() == true) {
                            if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                                pesan = "S" + "\r\n";
                                mBSC.send(pesan);
                                Log.d("qwer", pesan);
                            } else {
                                Snacky.builder().setActivity(LaserControlActivity.this).setBackgroundColor(getResources().getColor(R.color.red30)).setText(getString(R.string.bluetooth_not_connect)).setDuration(Snacky.LENGTH_SHORT).setIcon(R.drawable.ic_info).build().show();
                            }


                            Log.d("qwer", "STOP PRESSED");
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        // Release only clears the stop button's look; the stop command was sent on
                        // touch-down.
                        imgBtnStop.setPressed(false);
                    }
                    break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * Handles one tap in lock mode. It flips the named arrow and clears the opposite one, then
     * rebuilds a single command from all four pressed flags. When connected, the robot receives
     * the combined latched state rather than a per-button command.
     */
    void buttonStatusOnLockPressed(String dir) {
        // Each block tests the whole dir string with contains. The callers pass exactly one of
        // "up", "down", "right" or "left", so one block runs per call.
        if (dir.contains("up")) {
            imgBtnUp.setPressed(!imgBtnUp.isPressed());
            if (imgBtnDown.isPressed())
                imgBtnDown.setPressed(false);
        }
        if (dir.contains("down")) {
            imgBtnDown.setPressed(!imgBtnDown.isPressed());
            if (imgBtnUp.isPressed())
                imgBtnUp.setPressed(false);
        }
        if (dir.contains("right")) {
            imgBtnRight.setPressed(!imgBtnRight.isPressed());
            if (imgBtnLeft.isPressed())
                imgBtnLeft.setPressed(false);
        }
        if (dir.contains("left")) {
            imgBtnLeft.setPressed(!imgBtnLeft.isPressed());
            if (imgBtnRight.isPressed())
                imgBtnRight.setPressed(false);
        }
        // Up and down take precedence over the sides. Up plus right gives a curved forward, right
        // alone gives "R255255", and nothing latched gives "S". Example: tapping up and then right
        // twice sends straight forward, then a right curve, then straight forward again.
        if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
            String pesan;
            if (imgBtnUp.isPressed()) {
                if (imgBtnRight.isPressed()) {
                    pesan = Preferences.getForwardM1Remote(LaserControlActivity.this) + get3Digit(String.valueOf(((int) (Integer.valueOf(Preferences.getForwardM2Remote(LaserControlActivity.this)) * DECREASE_SPEED))));
                    pesan = "F" + pesan;
                    pesan += "\r\n";
                    mBSC.send(pesan);
                    Log.d("qwer", pesan);
                } else if (imgBtnLeft.isPressed()) {
                    pesan = get3Digit(String.valueOf(((int) (Integer.valueOf(Preferences.getForwardM1Remote(LaserControlActivity.this)) * DECREASE_SPEED)))) + Preferences.getForwardM2Remote(LaserControlActivity.this);
                    pesan = "F" + pesan;
                    pesan += "\r\n";
                    mBSC.send(pesan);
                    Log.d("qwer", pesan);
                } else {
                    pesan = Preferences.getForwardM1Remote(LaserControlActivity.this) + Preferences.getForwardM2Remote(LaserControlActivity.this);
                    pesan = "F" + pesan;
                    pesan += "\r\n";
                    mBSC.send(pesan);
                    Log.d("qwer", pesan);
                }
            } else if (imgBtnDown.isPressed()) {
                if (imgBtnRight.isPressed()) {
                    pesan = Preferences.getBackwardM1Remote(LaserControlActivity.this) + get3Digit(String.valueOf(((int) (Integer.valueOf(Preferences.getBackwardM2Remote(LaserControlActivity.this)) * DECREASE_SPEED))));
                    pesan = "B" + pesan;
                    pesan += "\r\n";
                    mBSC.send(pesan);
                    Log.d("qwer", pesan);
                } else if (imgBtnLeft.isPressed()) {
                    pesan = get3Digit(String.valueOf(((int) (Integer.valueOf(Preferences.getBackwardM1Remote(LaserControlActivity.this)) * DECREASE_SPEED)))) + Preferences.getBackwardM2Remote(LaserControlActivity.this);
                    pesan = "B" + pesan;
                    pesan += "\r\n";
                    mBSC.send(pesan);
                    Log.d("qwer", pesan);
                } else {
                    pesan = Preferences.getBackwardM1Remote(LaserControlActivity.this) + Preferences.getBackwardM2Remote(LaserControlActivity.this);
                    pesan = "B" + pesan;
                    pesan += "\r\n";
                    mBSC.send(pesan);
                    Log.d("qwer", pesan);
                }
            } else if (imgBtnRight.isPressed()) {
                pesan = "R255255\r\n";
                mBSC.send(pesan);
                Log.d("qwer", pesan);
            } else if (imgBtnLeft.isPressed()) {
                pesan = "L255255\r\n";
                mBSC.send(pesan);
                Log.d("qwer", pesan);
            } else {
                mBSC.send("S\r\n");
                Log.d("qwer", "S\r\n");
            }
        } else {
            Snacky.builder().setActivity(LaserControlActivity.this).setBackgroundColor(getResources().getColor(R.color.red30)).setText(getString(R.string.bluetooth_not_connect)).setDuration(Snacky.LENGTH_SHORT).setIcon(R.drawable.ic_info).build().show();
        }
    }

    /**
     * Runs after onCreate, so mBSC already exists. The two items' visibility follows the current
     * link state, and the connection listener updates them later.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.laser_menu, menu);
        imConnect = (MenuItem) menu.findItem(R.id.connect);
        imDisconnect = (MenuItem) menu.findItem(R.id.disconnect);
        if(mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
            imConnect.setVisible(true);
            imDisconnect.setVisible(false);
        }
        else {
            imConnect.setVisible(false);
            imDisconnect.setVisible(true);
        }

        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.connect || item
        .getItemId() == R.id.disconnect) {
            // onStart is called by hand, so each tap first asks for Bluetooth to be enabled or
            // starts the service. Both menu items lead to the same toggle.
            onStart();
            // Connected: disconnect. Otherwise reconnect to addressBT if one is remembered, or
            // open the device list.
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
        } else if(item.getItemId() == R.id.play) {
            // Play only checks the link and warns when it is down; it sends no command itself.
            onStart();
            if (mBSC.getServiceState() != BluetoothSPP.STATE_CONNECTED) {
                Snacky.builder().setActivity(LaserControlActivity.this).setBackgroundColor(getResources().getColor(R.color.red30)).setText(getString(R.string.bluetooth_not_connect)).setDuration(0).setIcon(R.drawable.ic_info).build().show();
            }
        } else if (item.getItemId() == R.id.adj_forward) {
                // The adjust items set actCommand before opening the shared dialog, which reads it
                // to pick the title, the preferences and the test-run letter.
                actCommand = "F";
                adjustDialog();
        } else if (item.getItemId() == R.id.adj_bacward) {
                actCommand = "B";
                adjustDialog();
        }
        // Items that do not return early, including these two, still reach
        // super.onOptionsItemSelected at the end.
        if (item.getItemId() == R.id.adj_arm_up_down) {
            adjustArm();
        }
        if (item.getItemId() == R.id.im_feedback_switch) {
            feedbackSwitch();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a one-item checklist for vibration feedback. The checkbox edits vibFb and only SAVE
     * stores it, so CANCEL leaves the preference as it was.
     */
    private void feedbackSwitch() {
        final CharSequence[] items = {"Vibration"};

        vibFb = Preferences.getVibFeed(this);

        // The light dialog style is used only when neither the dark nor the black theme is on;
        // adjustDialog and adjustArm choose it the same way.
        if (!Preferences.darkThemeEnabled(this) && !Preferences.blackThemeEnabled(this))
            builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        else
            builder = new AlertDialog.Builder(this, R.style.AlertDialogThemeDark);
        builder.setTitle("Feedback switch");

        // The checklist has a single item, so index 0 is the only case.
        builder.setMultiChoiceItems(items, new boolean[] {vibFb}, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int indexSelected, boolean isChecked) {
                switch (indexSelected){
                    case 0:
                        vibFb = isChecked;
                        break;
                }
            }
        });

        // Set the positive/yes button click listener
        builder.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Preferences.setVibFeed(LaserControlActivity.this, vibFb);
                Log.d("qwer-e", "vib: " + vibFb);
            }
        });

        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Editor for the forward or backward speed pair chosen by actCommand. The fields start from
     * Preferences and are limited by MinMaxFilter with bounds 0 and 255. SAVE writes them padded
     * to three digits, so "90" is stored as "090".
     */
    void adjustDialog() {
        if (!Preferences.darkThemeEnabled(this) && !Preferences.blackThemeEnabled(this))
            builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        else
            builder = new AlertDialog.Builder(this, R.style.AlertDialogThemeDark);
        layoutInflater = getLayoutInflater();
        dialogView = layoutInflater.inflate(R.layout.dialog_adjust_remote, null);
        builder.setView(dialogView);
        builder.setCancelable(true);

        m1Speed = dialogView.findViewById(R.id.m1Speed);
        m2Speed = dialogView.findViewById(R.id.m2Speed);
        btnTestRun = dialogView.findViewById(R.id.testRun);
        lyrTestRun = dialogView.findViewById(R.id.lyrTestRun);

        if (actCommand.equals("F")) {
            builder.setTitle("Adjust Move Forward");
            m1Speed.setText(Preferences.getForwardM1Remote(this));
            m2Speed.setText(Preferences.getForwardM2Remote(this));
        } else if (actCommand.equals("B")) {
            builder.setTitle("Adjust Move Backward");
            m1Speed.setText(Preferences.getBackwardM1Remote(this));
            m2Speed.setText(Preferences.getBackwardM2Remote(this));
        }

        m1Speed.setFilters(new InputFilter[] { new MinMaxFilter("0", "255") });
        m2Speed.setFilters(new InputFilter[] { new MinMaxFilter("0", "255") });

        IconicsDrawable runIco = new IconicsDrawable(this).icon(GoogleMaterial.Icon.gmd_directions_run).color(Color.WHITE).sizeDp(24);

        btnTestRun.setImageDrawable(runIco);

        // Test run drives the motors with the values typed now, before any save. Pressing sends
        // actCommand with both padded fields; releasing or cancelling sends "S".
        lyrTestRun.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                String pesan;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        btnTestRun.setPressed(true);
                        if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                            // Example: actCommand "F" with fields "200" and "90" sends
                            // "F200090\r\n". An empty field is sent as "000".
                            pesan = actCommand + get3Digit(m1Speed.getText().toString()) + get3Digit(m2Speed.getText().toString());
                            pesan += "\r\n";
                            mBSC.send(pesan);
                        } else {
                            Snacky.builder().setActivity(LaserControlActivity.this).setBackgroundColor(getResources().getColor(R.color.red30)).setText(getString(R.string.bluetooth_not_connect)).setDuration(Snacky.LENGTH_SHORT).setIcon(R.drawable.ic_info).build().show();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        btnTestRun.setPressed(false);
                        if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                            mBSC.send("S\r\n");
                        }
                    }
                    break;
                    default:
                        return false;
                }
                return true;
            }
        });

        // Only SAVE writes the values; CANCEL or dismissing the dialog keeps the stored speeds as
        // they were.
        builder.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dlg, int i) {
                if (actCommand.equals("F")) {
                    Preferences.setForwardM1Remote(LaserControlActivity.this, get3Digit(m1Speed.getText().toString()));
                    Preferences.setForwardM2Remote(LaserControlActivity.this, get3Digit(m2Speed.getText().toString()));
                } else if (actCommand.equals("B")) {
                    Preferences.setBackwardM1Remote(LaserControlActivity.this, get3Digit(m1Speed.getText().toString()));
                    Preferences.setBackwardM2Remote(LaserControlActivity.this, get3Digit(m2Speed.getText().toString()));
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
     * Editor for two arm values. They are limited by MinMaxFilter from 0 to MAX_VALUE, preloaded
     * from Preferences, and stored as three-digit strings on SAVE.
     */
    void adjustArm() {
        if (!Preferences.darkThemeEnabled(this) && !Preferences.blackThemeEnabled(this))
            builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        else
            builder = new AlertDialog.Builder(this, R.style.AlertDialogThemeDark);
        layoutInflater = getLayoutInflater();
        dialogView = layoutInflater.inflate(R.layout.dialog_adjust_arm_drawer, null);
        builder.setView(dialogView);
        builder.setCancelable(true);

        etArmUp = dialogView.findViewById(R.id.armUp);
        etArmDown = dialogView.findViewById(R.id.armDown);

        builder.setTitle(R.string.adjust_arm);

        etArmUp.setFilters(new InputFilter[] { new MinMaxFilter("0", String.valueOf(MAX_VALUE)) });
        etArmDown.setFilters(new InputFilter[] { new MinMaxFilter("0", String.valueOf(MAX_VALUE)) });
        etArmUp.setHint(MIN_VALUE + " - " + MAX_VALUE);
        etArmDown.setHint(MIN_VALUE + " - " + MAX_VALUE);

        etArmUp.setText(Preferences.getArmUp(LaserControlActivity.this));
        etArmDown.setText(Preferences.getArmDown(LaserControlActivity.this));

        builder.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dlg, int i) {
                // An empty field counts as 0. The round trip through int drops leading zeros
                // before re-padding, so "05" is stored as "005".
                int armUp = Integer.valueOf(get3Digit(etArmUp.getText().toString()));
                int armDown = Integer.valueOf(get3Digit(etArmDown.getText().toString()));

                Preferences.setArmUp(LaserControlActivity.this, get3Digit(String.valueOf(armUp)));
                Preferences.setArmDown(LaserControlActivity.this, get3Digit(String.valueOf(armDown)));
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
     * Pads a number string to three characters with leading zeros, so "7" becomes "007" and "45"
     * becomes "045", and an empty one "000". Strings of three or more characters come back
     * unchanged, so the result has three digits only for inputs of up to three digits. Motor and
     * servo commands rely on this fixed width, because the fields are joined with no separator.
     */
    String get3Digit(String text) {
        if(text.length() == 2) {
            text = "0" + text;
        }
        else if(text.length() == 1){
            text = "00" + text;
        }
        else if(text.length() == 0){
            text = "000";
        }
        return text;
    }

    /**
     * Closes the link whenever the activity is destroyed, including after the finish() in onCreate
     * when Bluetooth is unavailable.
     */
    public void onDestroy() {
        super.onDestroy();
        mBSC.disconnect();
    }

    /**
     * Runs on each lifecycle start and again from the menu handlers. With Bluetooth off it asks
     * the system to enable it, with the answer arriving as request 385. With Bluetooth on it
     * starts the BluetoothSPP service, skipping that step when the service is already available.
     */
    public void onStart() {
        super.onStart();
        if(!mBSC.isBluetoothEnabled()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, 385);
        }
        else {
            if(!mBSC.isServiceAvailable()) {
                mBSC.setupService();
                mBSC.startService(false);
            }
        }
    }

    /**
     * Opens the device picker. Its result arrives as request 384 and is turned into a connection
     * in onActivityResult.
     */
    public void setup() {
        mBSC.setDeviceTarget(false);
        Intent intent = new Intent(getApplicationContext(), DeviceList.class);
        startActivityForResult(intent, 384);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 384: device picked from the list, 385: Bluetooth enable request
        if(requestCode == 384) {
            // A cancelled pick does nothing and leaves addressBT unchanged.
            if(resultCode == Activity.RESULT_OK)
                mBSC.connect(data);
        }
        else if(requestCode == 385) {
            // onStart skipped starting the service because Bluetooth was off, so it is started
            // here once Bluetooth is on, and the picker opens straight away. A refusal only shows
            // a notice.
            if(resultCode == Activity.RESULT_OK) {
                mBSC.setupService();
                mBSC.startService(false);
                setup();
            } else {
                Snacky.builder().setActivity(this).setBackgroundColor(getResources().getColor(R.color.red30)).setText(getString(R.string.bluetooth_not_enabled)).setDuration(Snacky.LENGTH_SHORT).setIcon(R.drawable.ic_info).build().show();
            }
        }
    }
}
