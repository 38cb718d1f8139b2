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

/**
 * Apart from persisted settings, the drive state lives only in the views: the isPressed flags of
 * imgBtnUp, imgBtnDown, imgBtnLeft and imgBtnRight are both the visual feedback and the memory
 * that later touch handlers consult to build the next command.
 */
public class DrawerControlActivity extends AppCompatActivity {
    /**
     * Serial link helper created in onCreate; each send in this class is guarded by a
     * STATE_CONNECTED check, and the disconnected branches show a snackbar instead.
     */
    BluetoothSPP mBSC;
    /**
     * Assigned in onCreateOptionsMenu; imConnect is shown while a link is up and imDisconnect
     * while it is down, and both ids lead to the same connect/disconnect toggle in
     * onOptionsItemSelected.
     */
    MenuItem imConnect, imDisconnect;
    /**
     * Address of the last connected device, set in onDeviceConnected and cleared on a failed
     * connection; while it is non-null the menu toggle reconnects to it directly instead of
     * opening the device list.
     */
    String addressBT;
    /**
     * Dialog scratch state shared by feedbackSwitch, adjustDialog and adjustArm; each of those
     * builds a fresh builder and view, so only the dialog opened last is referenced here.
     */
    View dialogView;
    LayoutInflater layoutInflater;
    AlertDialog.Builder builder;
    AlertDialog alert;
    /**
     * Also chosen by the menu before adjustDialog runs, which reads it to pick the title, which
     * preference pair to load and save, and the prefix of the test-run command; only "F" and "B"
     * are ever assigned in this class.
     */
    String actCommand = "F"; //adjust speed 'F' or 'B'
    /**
     * Bound each time a dialog is built; the listeners read their text at click or touch time, so
     * they always see the fields of the most recent dialog.
     */
    private EditText m1Speed = null, m2Speed = null, etArmUp = null, etArmDown = null;

    private ImageButton btnTestRun = null;

    /**
     * Servo range shown by the seek bar: the bar's max is MAX_VALUE - MIN_VALUE, and a progress p
     * stands for the value p + MIN_VALUE, so with 0 and 70 progress 45 sends 45. MAX_VALUE also
     * caps the arm preset fields in adjustArm.
     */
    int MIN_VALUE = 0, MAX_VALUE = 70;
    Toolbar toolbar;

    /**
     * Working copy of the vibration setting while the feedback dialog is open; it reaches
     * Preferences only when SAVE is pressed.
     */
    boolean vibFb;
    Vibrator vib;

    /**
     * The layouts are the touch targets that carry the listeners, while the image buttons inside
     * them show the pressed and enabled state that the handlers read back.
     */
    LinearLayout lyrImgBtnUp, lyrImgBtnDown, lyrImgBtnRight,
            lyrImgBtnLeft, lyrImgBtnStop,
            lyrTestRun;
    ImageButton imgBtnUp, imgBtnDown, imgBtnRight, imgBtnLeft, imgBtnStop,
            imgBtnArmUp, imgBtnArmDown, imgBtnHorn;
    /**
     * Chooses between momentary mode (unchecked) and lock mode (checked); its value is persisted,
     * and every arrow handler branches on it.
     */
    Switch swLockPress;

    TextView tvSeekBarServo;
    SeekBar seekBarServo;
    /**
     * Factor for the inner motor while driving straight and turning together: the stored speed is
     * multiplied and truncated to int, so a stored "200" becomes 40 and is sent as "040".
     */
    double DECREASE_SPEED = 0.2;
    /**
     * Last servo value as text, refreshed from the seek bar whenever its progress changes.
     */
    String valueServo;

    //adMob
    InterstitialAd mInterstitialAd;
    /**
     * Built once in onCreate and reused for each load triggered by a new connection.
     */
    AdRequest request;

    /**
     * Sets up the link, connection callbacks and ads. The Iconics inflater factory is installed
     * before super.onCreate so it is in place before any layout inflates, since a LayoutInflater
     * accepts only one factory.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //iconics
        LayoutInflaterCompat.setFactory(getLayoutInflater(), new IconicsLayoutInflater(getDelegate()));
        super.onCreate(savedInstanceState);
        // Both themes are applied before onCreateView calls setContentView, so the inflated views
        // pick them up.
        Preferences.applySettingsTheme(this);
        Preferences.applySettingsCodeviewTheme(this);
        // Builds the layout and every control listener; onConfigurationChanged calls it again to
        // rebuild the screen.
        onCreateView();

        mBSC = new BluetoothSPP(this); //Initializing

        if (!mBSC.isBluetoothAvailable()) { //Check Bluetooth Available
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

        // Only the disconnected subtitle is set here; the device name is filled in by
        // onDeviceConnected once a link comes up.
        if (mBSC.getServiceState() != BluetoothSPP.STATE_CONNECTED) {
            getSupportActionBar().setSubtitle(R.string.not_connect);
        }

        mBSC.setOnDataReceivedListener(new BluetoothSPP.OnDataReceivedListener() {
            public void onDataReceived(byte[] data, String message) {
                //Receive data from target
            }
        });

        // Connection events keep three things in step: the toolbar subtitle, the saved subtitle
        // that onConfigurationChanged restores, and which of the two menu items is visible.
        mBSC.setBluetoothConnectionListener(new BluetoothSPP.BluetoothConnectionListener() {
            public void onDeviceDisconnected() {
                getSupportActionBar().setSubtitle(getString(R.string.not_connect));
                // Persisting the subtitle lets a rebuilt toolbar show the same text without
                // waiting for another connection event.
                Preferences.setSubTitle(DrawerControlActivity.this, getString(R.string.not_connect));
                imConnect.setVisible(false);
                imDisconnect.setVisible(true);
            }

            public void onDeviceConnectionFailed() {
                Snacky.builder()
                        .setActivity(DrawerControlActivity.this)
                        .setBackgroundColor(getResources().getColor(R.color.red30))
                        .setText(getString(R.string.connection_failed))
                        .setDuration(Snacky.LENGTH_SHORT)
                        .setIcon(R.drawable.ic_error)
                        .build()
                        .show();
                // Forgetting the address makes the next connect tap open the device list rather
                // than retry the same device.
                addressBT = null;
            }

            public void onDeviceConnected(String name, String address) {
                // Kept so the menu toggle can reconnect straight to this device after a
                // disconnect.
                addressBT = address;
                getSupportActionBar().setSubtitle(name);
                Preferences.setSubTitle(DrawerControlActivity.this, name);
                imConnect.setVisible(true);
                imDisconnect.setVisible(false);
                Snacky.builder()
                        .setActivity(DrawerControlActivity.this)
                        .setBackgroundColor(getResources().getColor(R.color.green30))
                        .setText(getString(R.string.device_connected))
                        .setDuration(Snacky.LENGTH_SHORT)
                        .setIcon(R.drawable.ic_check)
                        .build()
                        .show();
                // Loads an ad on each successful connection; it is shown only when the listener
                // below was registered, because nothing else calls show.
                mInterstitialAd.loadAd(request);
            }
        });

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

        // The request is prepared once here and reused by every later loadAd call from the
        // connection listener.
        request = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("812F5F07993C4FC786DB5B05AA4783C0")
                .addTestDevice("D6A9DEA4F6C32D642B6A4EBEDDE14FA8")
                .addTestDevice("53CE913F030A29C450F329D13C6A47C2")
                .build();

        // The purchase state is read from MainActivity.bp; when it is absent the ad listener is
        // attached and READY_TO_PURCHASE becomes false, otherwise no listener is attached and the
        // flag becomes true.
        if (!MainActivity.bp.isPurchased("purchase.smarsapp")) {
            Log.d("inapp comment", "iklan dipasang #1");
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // isLoaded is checked again before show, so show runs only on an ad that
                    // finished loading.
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
     * Rebuilds the screen for the new configuration without recreating the activity, keeping the
     * link and the ad objects from onCreate.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the whole layout. The seek bar starts over, lock press is read back from
        // preferences, and only the latched directions stay pressed.
        boolean up = imgBtnUp.isPressed(), down = imgBtnDown.isPressed(), right = imgBtnRight.isPressed(), left = imgBtnLeft.isPressed();
        onCreateView();
        if (swLockPress.isChecked()) {
            // Latched arrows carry over to the new views, so the next tap releases them.
            imgBtnUp.setPressed(up); imgBtnDown.setPressed(down); imgBtnRight.setPressed(right); imgBtnLeft.setPressed(left);
        }
        // The new toolbar has no subtitle yet, so it is restored from the saved device name when
        // connected or set to the disconnected text otherwise.
        if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
            getSupportActionBar().setSubtitle(Preferences.getSubTitle(this));
        } else {
            getSupportActionBar().setSubtitle(R.string.not_connect);
        }
    }

    /**
     * Inflates the layout, rebinds every view field, draws the icons and attaches all control
     * listeners. Because each listener reads the fields rather than captured views, a second call
     * leaves the listeners pointing at the current views.
     */
    private void onCreateView() {
        setContentView(R.layout.activity_remote_drawer);

        toolbar = findViewById(R.id.toolbar);
        // The toolbar becomes the action bar; the home arrow enabled here is handled in
        // onOptionsItemSelected by going back.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("SMARS App - Drawer Remote Control");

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

        // With the range 0 to 70 the bar runs from 0 to 70; a larger MIN_VALUE would shift the bar
        // while keeping its length equal to the span.
        seekBarServo.setMax(MAX_VALUE - MIN_VALUE);
        tvSeekBarServo.setText(String.valueOf(MIN_VALUE));
        // Seeds valueServo from the fresh seek bar before any listener is attached, so it holds a
        // value even if the bar is never moved.
        valueServo = String.valueOf(seekBarServo.getProgress());
        tvSeekBarServo.setText(String.valueOf(MIN_VALUE));

        swLockPress = findViewById(R.id.swLockPress);
        // The stored mode is applied before the change listener is attached below, so restoring it
        // neither writes the preference again nor sends a stop command.
        swLockPress.setChecked(Preferences.getLockPress(this));

        vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // The dark and black themes both count as dark for the dialogs, but here each theme gets
        // its own text color, and the light color is the fallback.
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
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                valueServo = String.valueOf(progress + MIN_VALUE);
                tvSeekBarServo.setText(valueServo);
                if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                    String value = get3Digit(valueServo);
                    String command = "V" + value;
                    command = command + "\r\n";
                    mBSC.send(command);
                    Log.d("qwer", command);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        IconicsDrawable iconUp = new IconicsDrawable(DrawerControlActivity.this).icon(FontAwesome.Icon.faw_arrow_circle_up).color(Color.WHITE).sizeDp(48);
        IconicsDrawable iconDown = new IconicsDrawable(DrawerControlActivity.this).icon(FontAwesome.Icon.faw_arrow_circle_down).color(Color.WHITE).sizeDp(48);
        IconicsDrawable iconRight = new IconicsDrawable(DrawerControlActivity.this).icon(FontAwesome.Icon.faw_arrow_circle_right).color(Color.WHITE).sizeDp(48);
        IconicsDrawable iconLeft = new IconicsDrawable(DrawerControlActivity.this).icon(FontAwesome.Icon.faw_arrow_circle_left).color(Color.WHITE).sizeDp(48);

        IconicsDrawable iconArmUp = new IconicsDrawable(DrawerControlActivity.this).icon(CommunityMaterial.Icon.cmd_arrow_collapse_up).color(Color.WHITE).sizeDp(24);
        IconicsDrawable iconArmDown = new IconicsDrawable(DrawerControlActivity.this).icon(CommunityMaterial.Icon.cmd_arrow_collapse_down).color(Color.WHITE).sizeDp(24);

        IconicsDrawable iconHorn = new IconicsDrawable(DrawerControlActivity.this).icon(CommunityMaterial.Icon.cmd_bullhorn).color(Color.WHITE).sizeDp(30);

        imgBtnUp.setImageDrawable(iconUp);
        imgBtnDown.setImageDrawable(iconDown);
        imgBtnRight.setImageDrawable(iconRight);
        imgBtnLeft.setImageDrawable(iconLeft);
        lyrImgBtnStop.setBackground(getResources().getDrawable(R.drawable.ic_smars_group_wh));
        imgBtnArmUp.setImageDrawable(iconArmUp);
        imgBtnArmDown.setImageDrawable(iconArmDown);
        imgBtnHorn.setImageDrawable(iconHorn);

        // In lock mode Stop is the way to release every latched direction, so it is enabled; in
        // momentary mode releasing an arrow already stops, so Stop is disabled and dimmed to 40%
        // opacity.
        if (swLockPress.isChecked()) {
            imgBtnStop.setEnabled(true);
            lyrImgBtnStop.setEnabled(true);
            lyrImgBtnStop.setAlpha(1.0f);
        } else {
            imgBtnStop.setEnabled(false);
            lyrImgBtnStop.setEnabled(false);
            lyrImgBtnStop.setAlpha(0.4f);
        }

        // The horn sends the single command "H", with a 50 ms vibration first when vibration
        // feedback is on.
        imgBtnHorn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Preferences.getVibFeed(DrawerControlActivity.this)) {
                    vib.vibrate(50);
                }
                if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                    String command = "H";
                    command = command + "\r\n";
                    mBSC.send(command);
                    Log.d("qwer", command);
                } else {
                    Snacky.builder()
                            .setActivity(DrawerControlActivity.this)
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
                // The stored arm-up preset is parsed to int and moved onto the seek bar, which
                // also updates the label through onProgressChanged; with a stored "030" the bar
                // moves to 30 and the command below is "V030\r\n".
                seekBarServo.setProgress(Integer.valueOf(Preferences.getArmUp(DrawerControlActivity.this)) - MIN_VALUE);
                int armUp = Integer.valueOf(Preferences.getArmUp(DrawerControlActivity.this));
                tvSeekBarServo.setText(String.valueOf(armUp));
                if (Preferences.getVibFeed(DrawerControlActivity.this)) {
                    vib.vibrate(50);
                }

                if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                    // The preset string is sent exactly as stored; adjustArm saves it padded to
                    // three digits, giving the same width as the seek bar commands.
                    String command = "V"
                            + Preferences.getArmUp(DrawerControlActivity.this);
                    command = command + "\r\n";
                    mBSC.send(command);
                    Log.d("qwer", command);
                } else {
                    Snacky.builder()
                            .setActivity(DrawerControlActivity.this)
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
                // Same flow as the arm-up button, using the arm-down preset for the seek bar,
                // label and V command.
                seekBarServo.setProgress(Integer.valueOf(Preferences.getArmDown(DrawerControlActivity.this)) - MIN_VALUE);
                int armDown = Integer.valueOf(Preferences.getArmDown(DrawerControlActivity.this));
                tvSeekBarServo.setText(String.valueOf(armDown));
                if (Preferences.getVibFeed(DrawerControlActivity.this)) {
                    vib.vibrate(50);
                }

                if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                    String command = "V"
                            + Preferences.getArmDown(DrawerControlActivity.this);
                    command = command + "\r\n";
                    mBSC.send(command);
                    Log.d("qwer", command);
                } else {
                    Snacky.builder()
                            .setActivity(DrawerControlActivity.this)
                            .setBackgroundColor(getResources().getColor(R.color.red30))
                            .setText(getString(R.string.bluetooth_not_connect))
                            .setDuration(Snacky.LENGTH_SHORT)
                            .setIcon(R.drawable.ic_info)
                            .build()
                            .show();
                }
            }
        });

        // Persists the new mode and switches Stop's availability. Leaving lock mode also clears
        // every latched arrow and sends "S", because without a latch there is no later release
        // that would stop the motors.
        swLockPress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Preferences.setLockPress(DrawerControlActivity.this, isChecked);
                if (isChecked) {
                    imgBtnStop.setEnabled(true);
                    lyrImgBtnStop.setEnabled(true);
                    Log.d("qwer", "IS CHECKED");
                    lyrImgBtnStop.setAlpha(1.0f);

                } else {
                    imgBtnStop.setEnabled(false);
                    lyrImgBtnStop.setEnabled(false);
                    lyrImgBtnStop.setAlpha(0.4f);

                    // Clearing these stops a latched direction from being read later as held by
                    // the momentary handlers, which check isPressed on the crossing axis.
                    imgBtnUp.setPressed(false);
                    imgBtnDown.setPressed(false);
                    imgBtnLeft.setPressed(false);
                    imgBtnRight.setPressed(false);

                    if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                        String command = "S" + "\r\n";
                        mBSC.send(command);
                        Log.d("qwer", command);
                    }
                    Log.d("qwer", "IS UNCHECKED");
                }
            }
        });

        // In momentary mode, a press sends one command and the release sends another. In lock
        // mode, a press toggles through buttonStatusOnLockPressed and the release only re-enables
        // the opposite button. Returning true for down and up (or cancel, handled as up) makes
        // this view the target of the gesture; other actions return false.
        lyrImgBtnUp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {

                        // vibrate takes milliseconds, so each press gives a 50 ms pulse when
                        // vibration feedback is enabled.
                        if (Preferences.getVibFeed(DrawerControlActivity.this)) {
                            vib.vibrate(50);
                        }


                        if (swLockPress.isChecked()) {
                            buttonStatusOnLockPressed("up");
                        } else {
                            // Marks up as held and disables the down pad; a disabled view does not
                            // get its touch listener called, so down cannot be pressed until up is
                            // released.
                            imgBtnUp.setPressed(true);
                            imgBtnDown.setEnabled(false);
                            imgBtnDown.setPressed(false);
                            lyrImgBtnDown.setEnabled(false);


                            // The command depends on the other axis: with right held, M2 is scaled
                            // down for a curve; with left held, M1 is scaled; otherwise both
                            // stored forward speeds go out unchanged. With forward speeds "200"
                            // and "180" and right held, M2 becomes (int)(180 * 0.2) = 36, so the
                            // command is "F200036\r\n".
                            if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                                if (imgBtnRight.isPressed()) {
                                    String M1 = Preferences.getForwardM1Remote(DrawerControlActivity.this);
                                    // The scaled value goes through get3Digit because the int can
                                    // have one or two digits, while the unscaled M1 is sent as
                                    // stored.
                                    String M2 = get3Digit(String.valueOf((int) (Integer.valueOf(Preferences.getForwardM2Remote(DrawerControlActivity.this)) * DECREASE_SPEED)));

                                    String command = "F" + M1 + M2;
                                    command = command + "\r\n";
                                    mBSC.send(command);
                                    Log.d("qwer", command);
                                } else if (imgBtnLeft.isPressed()) {
                                    String M1 = get3Digit(String.valueOf((int) (Integer.valueOf(Preferences.getForwardM1Remote(DrawerControlActivity.this)) * DECREASE_SPEED)));
                                    String M2 = Preferences.getForwardM2Remote(DrawerControlActivity.this);

                                    String command = "F" + M1 + M2;
                                    command = command + "\r\n";
                                    mBSC.send(command);
                                    Log.d("qwer", command);
                                } else {
                                    String M1 = Preferences.getForwardM1Remote(DrawerControlActivity.this);
                                    String M2 = Preferences.getForwardM2Remote(DrawerControlActivity.this);
                                    String command = "F" + M1 + M2;
                                    command = command + "\r\n";
                                    mBSC.send(command);
                                    Log.d("qwer", command);
                                }
                            } else {
                                Snacky.builder()
                                        .setActivity(DrawerControlActivity.this)
                                        .setBackgroundColor(getResources().getColor(R.color.red30))
                                        .setText(getString(R.string.bluetooth_not_connect))
                                        .setDuration(Snacky.LENGTH_SHORT)
                                        .setIcon(R.drawable.ic_info)
                                        .build()
                                        .show();
                            }
                            Log.d("qwer", "UP PRESSED");
                        }

                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {

                        // Down is re-enabled in both modes; in lock mode nothing had disabled it,
                        // so this has no effect there.
                        imgBtnDown.setEnabled(true);
                        lyrImgBtnDown.setEnabled(true);

                        // Only momentary mode acts on release; in lock mode the latch set by the
                        // press stays until the next tap.
                        if (!swLockPress.isChecked()) {
                            imgBtnUp.setPressed(false);

                            // When up is released while a horizontal arrow is still held, the
                            // device switches to a full-speed pivot in that direction; with no
                            // arrow held it stops.
                            if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED &&
                                    mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                                if (imgBtnRight.isPressed()) {
                                    String command = "R255255\r\n";
                                    mBSC.send(command);
                                    Log.d("qwer", command);
                                } else if (imgBtnLeft.isPressed()) {
                                    String command = "L255255\r\n";
                                    mBSC.send(command);
                                    Log.d("qwer", command);
                                } else {
                                    String command = "S\r\n";
                                    mBSC.send(command);
                                }
                            }
                            Log.d("qwer", "UP RELEASED");
                        }
                        break;
                    }
                    default:
                        return false;
                }
                return true;
            }
        });

        // Down
        lyrImgBtnDown.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        if (Preferences.getVibFeed(DrawerControlActivity.this)) {
                            vib.vibrate(50);
                        }
                        if (swLockPress.isChecked()) {
                            buttonStatusOnLockPressed("down");

                        } else {
                            // Marks down as held and disables the up pad for as long as the touch
                            // lasts, mirroring the up handler.
                            imgBtnDown.setPressed(true);

                            imgBtnUp.setEnabled(false);
                            imgBtnUp.setPressed(false);
                            lyrImgBtnUp.setEnabled(false);

                            // Same choice as the up handler, using the backward speed pair and the
                            // B prefix; with right held M2 is scaled, with left held M1 is scaled.
                            if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                                if (imgBtnRight.isPressed()) {
                                    String M1 = Preferences.getBackwardM1Remote(DrawerControlActivity.this);
                                    String M2 = get3Digit(String.valueOf((int) (Integer.valueOf(Preferences.getBackwardM2Remote(DrawerControlActivity.this)) * DECREASE_SPEED)));
                                    String command = "B" + M1 + M2;
                                    command = command + "\r\n";
                                    mBSC.send(command);
                                    Log.d("qwer", command);
                                } else if (imgBtnLeft.isPressed()) {
                                    String M1 = get3Digit(String.valueOf((int) (Integer.valueOf(Preferences.getBackwardM1Remote(DrawerControlActivity.this)) * DECREASE_SPEED)));
                                    String M2 = Preferences.getBackwardM2Remote(DrawerControlActivity.this);
                                    String command = "B" + M1 + M2;
                                    command = command + "\r\n";
                                    mBSC.send(command);
                                    Log.d("qwer", command);
                                } else {
                                    String M1 = Preferences.getBackwardM1Remote(DrawerControlActivity.this);
                                    String M2 = Preferences.getBackwardM2Remote(DrawerControlActivity.this);
                                    String command = "B" + M1 + M2;
                                    command = command + "\r\n";
                                    mBSC.send(command);
                                    Log.d("qwer", command);
                                }
                            } else {
                                Snacky.builder()
                                        .setActivity(DrawerControlActivity.this)
                                        .setBackgroundColor(getResources().getColor(R.color.red30))
                                        .setText(getString(R.string.bluetooth_not_connect))
                                        .setDuration(Snacky.LENGTH_SHORT)
                                        .setIcon(R.drawable.ic_info)
                                        .build()
                                        .show();
                            }
                            Log.d("qwer", "DOWN PRESSED");
                        }
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {

                        // Re-enables up in both modes; momentary release then falls back to a
                        // pivot if a horizontal arrow is still held, or to stop.
                        imgBtnUp.setEnabled(true);
                        lyrImgBtnUp.setEnabled(true);

                        if (!swLockPress.isChecked()) {
                            imgBtnDown.setPressed(false);

                            if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                                if (imgBtnRight.isPressed()) {
                                    String command = "R255255\r\n";
                                    mBSC.send(command);
                                    Log.d("qwer", command);
                                } else if (imgBtnLeft.isPressed()) {
                                    String command = "L255255\r\n";
                                    mBSC.send(command);
                                    Log.d("qwer", command);
                                } else {
                                    String command = "S\r\n";
                                    mBSC.send(command);
                                }
                            }
                            Log.d("qwer", "DOWN RELEASED");
                        }
                        break;
                    }
                    default:
                        return false;
                }
                return true;
            }
        });

        // Left
        lyrImgBtnLeft.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {

                        if (Preferences.getVibFeed(DrawerControlActivity.this)) {
                            vib.vibrate(50);
                        }
                        if (swLockPress.isChecked()) {
                            buttonStatusOnLockPressed("left");

                        } else {
                            // Marks left as held and disables the right pad so the two turn
                            // directions cannot be held together.
                            imgBtnLeft.setPressed(true);

                            imgBtnRight.setEnabled(false);
                            imgBtnRight.setPressed(false);
                            lyrImgBtnRight.setEnabled(false);

                            // With up held, left slows M1 of the forward pair; with down held it
                            // slows M1 of the backward pair; with neither it pivots left at 255 on
                            // both channels.
                            if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                                if (imgBtnUp.isPressed()) {
                                    String M1 = get3Digit(String.valueOf((int) (Integer.valueOf(Preferences.getForwardM1Remote(DrawerControlActivity.this)) * DECREASE_SPEED)));
                                    String M2 = Preferences.getForwardM2Remote(DrawerControlActivity.this);

                                    String command = "F" + M1 + M2;
                                    command = command + "\r\n";
                                    mBSC.send(command);
                                    Log.d("qwer", command);
                                } else if (imgBtnDown.isPressed()) {
                                    String M1 = get3Digit(String.valueOf((int) (Integer.valueOf(Preferences.getBackwardM1Remote(DrawerControlActivity.this)) * DECREASE_SPEED)));
                                    String M2 = Preferences.getBackwardM2Remote(DrawerControlActivity.this);
                                    String command = "B" + M1 + M2;
                                    command = command + "\r\n";
                                    mBSC.send(command);
                                    Log.d("qwer", command);
                                } else {
                                    String command = "L255255" + "\r\n";
                                    mBSC.send(command);
                                    Log.d("qwer", command);
                                }
                            } else {
                                Snacky.builder()
                                        .setActivity(DrawerControlActivity.this)
                                        .setBackgroundColor(getResources().getColor(R.color.red30))
                                        .setText(getString(R.string.bluetooth_not_connect))
                                        .setDuration(Snacky.LENGTH_SHORT)
                                        .setIcon(R.drawable.ic_info)
                                        .build()
                                        .show();
                            }
                            Log.d("qwer", "LEFT PRESSED");
                        }
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {

                        // Right is re-enabled in both modes. In momentary mode releasing left
                        // resumes full straight speed if up or down is still held, or stops
                        // otherwise.
                        imgBtnRight.setEnabled(true);
                        lyrImgBtnRight.setEnabled(true);

                        if (!swLockPress.isChecked()) {
                            imgBtnLeft.setPressed(false);

                            if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                                if (imgBtnUp.isPressed()) {
                                    String M1 = Preferences.getForwardM1Remote(DrawerControlActivity.this);
                                    String M2 = Preferences.getForwardM2Remote(DrawerControlActivity.this);
                                    String command = "F" + M1 + M2;
                                    command = command + "\r\n";
                                    mBSC.send(command);
                                    Log.d("qwer", command);
                                } else if (imgBtnDown.isPressed()) {
                                    String M1 = Preferences.getBackwardM1Remote(DrawerControlActivity.this);
                                    String M2 = Preferences.getBackwardM2Remote(DrawerControlActivity.this);
                                    String command = "B" + M1 + M2;
                                    command = command + "\r\n";
                                    mBSC.send(command);
                                    Log.d("qwer", command);
                                } else {
                                    String command = "S\r\n";
                                    mBSC.send(command);
                                }
                                Log.d("qwer", "LEFT RELEASED");
                            }
                        }
                        break;
                    }
                    default:
                        return false;
                }
                return true;
            }
        });

        // Right
        lyrImgBtnRight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        if (Preferences.getVibFeed(DrawerControlActivity.this)) {
                            vib.vibrate(50);
                        }

                        // If this button press lock
                        if (swLockPress.isChecked()) {
                            buttonStatusOnLockPressed("right");

                        } else {
                            // Marks right as held and disables the left pad until this touch ends.
                            imgBtnRight.setPressed(true);

                            imgBtnLeft.setEnabled(false);
                            imgBtnLeft.setPressed(false);
                            lyrImgBtnLeft.setEnabled(false);

                            // With up held, right slows M2 of the forward pair; with down held it
                            // slows M2 of the backward pair; with neither it pivots right at 255
                            // on both channels.
                            if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                                if (imgBtnUp.isPressed()) {
                                    String M1 = Preferences.getForwardM1Remote(DrawerControlActivity.this);
                                    String M2 = get3Digit(String.valueOf((int) (Integer.valueOf(Preferences.getForwardM2Remote(DrawerControlActivity.this)) * DECREASE_SPEED)));

                                    String command = "F" + M1 + M2;
                                    command = command + "\r\n";
                                    mBSC.send(command);
                                    Log.d("qwer", command);
                                } else if (imgBtnDown.isPressed()) {
                                    String M1 = Preferences.getBackwardM1Remote(DrawerControlActivity.this);
                                    String M2 = get3Digit(String.valueOf((int) (Integer.valueOf(Preferences.getBackwardM2Remote(DrawerControlActivity.this)) * DECREASE_SPEED)));

                                    String command = "B" + M1 + M2;
                                    command = command + "\r\n";
                                    mBSC.send(command);
                                    Log.d("qwer", command);
                                } else {
                                    String command = "R255255" + "\r\n";
                                    mBSC.send(command);
                                    Log.d("qwer", command);
                                }
                            } else {
                                Snacky.builder()
                                        .setActivity(DrawerControlActivity.this)
                                        .setBackgroundColor(getResources().getColor(R.color.red30))
                                        .setText(getString(R.string.bluetooth_not_connect))
                                        .setDuration(Snacky.LENGTH_SHORT)
                                        .setIcon(R.drawable.ic_info)
                                        .build()
                                        .show();
                            }
                            Log.d("qwer", "RIGHT PRESSED");
                        }
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {

                        // Left is re-enabled in both modes. In momentary mode releasing right
                        // returns to the unscaled forward or backward command if that arrow is
                        // still held, and otherwise sends stop.
                        imgBtnLeft.setEnabled(true);
                        lyrImgBtnLeft.setEnabled(true);

                        if (!swLockPress.isChecked()) {
                            imgBtnRight.setPressed(false);

                            if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                                if (imgBtnUp.isPressed()) {
                                    String M1 = Preferences.getForwardM1Remote(DrawerControlActivity.this);
                                    String M2 = Preferences.getForwardM2Remote(DrawerControlActivity.this);
                                    String command = "F" + M1 + M2;
                                    command = command + "\r\n";
                                    mBSC.send(command);
                                    Log.d("qwer", command);
                                } else if (imgBtnDown.isPressed()) {
                                    String M1 = Preferences.getBackwardM1Remote(DrawerControlActivity.this);
                                    String M2 = Preferences.getBackwardM2Remote(DrawerControlActivity.this);
                                    String command = "B" + M1 + M2;
                                    command = command + "\r\n";
                                    mBSC.send(command);
                                    Log.d("qwer", command);
                                } else {
                                    String command = "S\r\n";
                                    mBSC.send(command);
                                }
                                Log.d("qwer", "RIGHT RELEASED");
                            }
                        }
                        break;
                    }
                    default:
                        return false;
                }
                return true;
            }

        });

        // Stop
        lyrImgBtnStop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN: {

                        if (Preferences.getVibFeed(DrawerControlActivity.this)) {
                            vib.vibrate(50);
                        }

                        // Stop clears all four arrows whenever its listener runs, but only lock
                        // mode sends "S"; in momentary mode the pad is disabled, so this listener
                        // is not called.
                        imgBtnStop.setPressed(true);

                        imgBtnUp.setPressed(false);
                        imgBtnDown.setPressed(false);
                        imgBtnRight.setPressed(false);
                        imgBtnLeft.setPressed(false);

                        if (swLockPress.isChecked()) {
                            if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {

                                String command = "S" + "\r\n";
                                mBSC.send(command);
                                Log.d("qwer", command);

                            } else {
                                Snacky.builder()
                                        .setActivity(DrawerControlActivity.this)
                                        .setBackgroundColor(getResources().getColor(R.color.red30))
                                        .setText(getString(R.string.bluetooth_not_connect))
                                        .setDuration(Snacky.LENGTH_SHORT)
                                        .setIcon(R.drawable.ic_info)
                                        .build()
                                        .show();
                            }
                            Log.d("qwer", "STOP PRESSED");
                        }
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        // Release only clears Stop's own highlight; the arrows it cleared stay
                        // unpressed.
                        imgBtnStop.setPressed(false);
                        break;
                    }
                    default:
                        return false;
                }
                return true;
            }
        });
    }


    /**
     * Applies one lock-mode tap and then sends a single command for the whole latched state. The
     * named direction toggles and its opposite is unlatched, so at most one vertical and one
     * horizontal stay latched. With up latched, tapping right sends forward with M2 scaled;
     * tapping right again unlatches it and full forward is sent; tapping up once more leaves
     * nothing latched and sends "S". status is matched with contains, so a string holding several
     * names toggles each of them.
     */
    void buttonStatusOnLockPressed(String status) {
        if (status.contains("up")) {
            imgBtnUp.setPressed(!imgBtnUp.isPressed());
            if (imgBtnDown.isPressed())
                imgBtnDown.setPressed(false);
        }

        if (status.contains("down")) {
            imgBtnDown.setPressed(!imgBtnDown.isPressed());
            if (imgBtnUp.isPressed())
                imgBtnUp.setPressed(false);
        }

        if (status.contains("right")) {
            imgBtnRight.setPressed(!imgBtnRight.isPressed());
            if (imgBtnLeft.isPressed())
                imgBtnLeft.setPressed(false);
        }

        if (status.contains("left")) {
            imgBtnLeft.setPressed(!imgBtnLeft.isPressed());
            if (imgBtnRight.isPressed())
                imgBtnRight.setPressed(false);
        }

        // A vertical latch takes precedence: it chooses F or B and a latched horizontal only
        // scales one channel; a horizontal latch alone gives a full-speed pivot, and no latch
        // gives stop.
        if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
            if (imgBtnUp.isPressed()) {
                if (imgBtnRight.isPressed()) {
                    // The unscaled channel is sent as stored and the scaled one is padded, as in
                    // the momentary handlers, so both modes send the same bytes for the same
                    // combination.
                    String command = "F" +
                            Preferences.getForwardM1Remote(DrawerControlActivity.this) +
                            get3Digit(String.valueOf((int) (Integer.valueOf(Preferences.getForwardM2Remote(DrawerControlActivity.this)) * DECREASE_SPEED))) + "\r\n";
                    mBSC.send(command);
                    Log.d("qwer", command);
                } else if (imgBtnLeft.isPressed()) {
                    String command = "F" +
                            get3Digit(String.valueOf((int) (Integer.valueOf(Preferences.getForwardM1Remote(DrawerControlActivity.this)) * DECREASE_SPEED))) +
                            Preferences.getForwardM2Remote(DrawerControlActivity.this) + "\r\n";
                    mBSC.send(command);
                    Log.d("qwer", command);
                } else {
                    String command = "F" + Preferences.getForwardM1Remote(DrawerControlActivity.this) +
                            Preferences.getForwardM2Remote(DrawerControlActivity.this);
                    command = command + "\r\n";
                    mBSC.send(command);
                    Log.d("qwer", command);
                }
            } else if (imgBtnDown.isPressed()) {
                if (imgBtnRight.isPressed()) {
                    String command = "B" +
                            Preferences.getBackwardM1Remote(DrawerControlActivity.this) +
                            get3Digit(String.valueOf((int) (Integer.valueOf(Preferences.getBackwardM2Remote(DrawerControlActivity.this)) * DECREASE_SPEED))) + "\r\n";
                    mBSC.send(command);
                    Log.d("qwer", command);
                } else if (imgBtnLeft.isPressed()) {
                    String command = "B" +
                            get3Digit(String.valueOf((int) (Integer.valueOf(Preferences.getBackwardM1Remote(DrawerControlActivity.this)) * DECREASE_SPEED))) +
                            Preferences.getBackwardM2Remote(DrawerControlActivity.this) + "\r\n";
                    mBSC.send(command);
                    Log.d("qwer", command);
                } else {
                    String command = "B" + Preferences.getBackwardM1Remote(DrawerControlActivity.this) +
                            Preferences.getBackwardM2Remote(DrawerControlActivity.this);
                    command = command + "\r\n";
                    mBSC.send(command);
                    Log.d("qwer", command);
                }
            } else if (imgBtnRight.isPressed()) {
                String command = "R255255" + "\r\n";
                mBSC.send(command);
                Log.d("qwer", command);
            } else if (imgBtnLeft.isPressed()) {
                String command = "L255255" + "\r\n";
                mBSC.send(command);
                Log.d("qwer", command);
            } else {
                String command = "S\r\n";
                mBSC.send(command);
                Log.d("qwer", command);
            }
        } else {
            // Without a link the latch toggles above have still happened, so the buttons show the
            // new state although nothing was sent.
            Snacky.builder()
                    .setActivity(DrawerControlActivity.this)
                    .setBackgroundColor(getResources().getColor(R.color.red30))
                    .setText(getString(R.string.bluetooth_not_connect))
                    .setDuration(Snacky.LENGTH_SHORT)
                    .setIcon(R.drawable.ic_info)
                    .build()
                    .show();
        }
    }

    /**
     * Keeps the two menu items and matches their visibility to the current link state, the same
     * way the connection listener does later.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.drawer_menu, menu);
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
        // The toolbar's home arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // Both items run the same toggle. onStart is called first so Bluetooth is requested or the
        // service started; then a live link is dropped, a remembered address is reconnected, or
        // the device list opens.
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

        // The play item only checks the link and warns when it is down; it sends nothing.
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
        }

        // actCommand is set before adjustDialog because the dialog reads it to choose which speed
        // pair to edit.
        if (item.getItemId() == R.id.adj_forward) {
            actCommand = "F";
            adjustDialog();
        }

        if (item.getItemId() == R.id.adj_bacward) {
            actCommand = "B";
            adjustDialog();
        }

        if (item.getItemId() == R.id.adj_arm_up_down) {
            adjustArm();
        }

        if (item.getItemId() == R.id.im_feedback_switch) {
            feedbackSwitch();
        }
        // Items handled above, other than home and the connect toggle, also fall through to the
        // superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a one-entry multi-choice list whose index 0 is vibration. Ticking only changes vibFb;
     * SAVE writes it to Preferences and CANCEL dismisses without saving, so the touch handlers see
     * the new value on their next event.
     */
    private void feedbackSwitch() {

        CharSequence[] values = new CharSequence[]{
                "Vibration"
        };

        vibFb = Preferences.getVibFeed(this);

        // The dark dialog style serves both the dark and the black theme; the light style is used
        // otherwise.
        if (Preferences.darkThemeEnabled(this)
                || Preferences.blackThemeEnabled(this)) {
            builder = new AlertDialog.Builder(this, R.style.AlertDialogThemeDark);
        } else {
            builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        }

        builder.setTitle("Feedback switch");

        builder.setMultiChoiceItems(values,
                new boolean[]{vibFb},
                new DialogInterface.OnMultiChoiceClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which, boolean isChecked) {

                        switch (which) {
                            case 0:
                                vibFb = isChecked;
                                break;
                        }
                    }
                }
        );

        builder.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                Preferences.setVibFeed(DrawerControlActivity.this, vibFb);
                Log.d("qwer-e", "vib: " + vibFb);
            }
        });

        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        AlertDialog ad = builder.create();

        ad.show();
    }

    /**
     * Edits one speed pair, forward or backward according to actCommand. The fields load the
     * stored speeds and accept 0 to 255 through MinMaxFilter. Holding the test-run pad drives with
     * the typed values and releasing it stops, so speeds can be tried before SAVE stores them for
     * the drive handlers.
     */
    void adjustDialog() {

        if (Preferences.darkThemeEnabled(this)
                || Preferences.blackThemeEnabled(this)) {
            builder = new AlertDialog.Builder(this, R.style.AlertDialogThemeDark);
        } else {
            builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        }

        layoutInflater = getLayoutInflater();
        // A fresh view is inflated on each call, so the field references assigned below always
        // belong to the dialog being shown.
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

        // The filters are attached after the stored text is set, so they limit what the user types
        // from here on.
        m1Speed.setFilters(new InputFilter[]{new MinMaxFilter("0", "255")});
        m2Speed.setFilters(new InputFilter[]{new MinMaxFilter("0", "255")});

        IconicsDrawable iconTestRun = new IconicsDrawable(DrawerControlActivity.this).icon(GoogleMaterial.Icon.gmd_directions_run).color(Color.WHITE).sizeDp(24);
        btnTestRun.setImageDrawable(iconTestRun);

        lyrTestRun.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        btnTestRun.setPressed(true);
                        if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                            // The fields are read at touch time, so unsaved edits are what gets
                            // tested: with m1 "150" and m2 "90" and actCommand "F", the pad sends
                            // "F150090\r\n".
                            String command = actCommand +
                                    get3Digit(m1Speed.getText().toString()) +
                                    get3Digit(m2Speed.getText().toString());
                            command = command + "\r\n";
                            mBSC.send(command);
                        } else {
                            Snacky.builder()
                                    .setActivity(DrawerControlActivity.this)
                                    .setBackgroundColor(getResources().getColor(R.color.red30))
                                    .setText(getString(R.string.bluetooth_not_connect))
                                    .setDuration(Snacky.LENGTH_SHORT)
                                    .setIcon(R.drawable.ic_info)
                                    .build()
                                    .show();
                        }
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        btnTestRun.setPressed(false);
                        // Release or cancel sends "S" so the test run lasts only while the pad is
                        // held.
                        if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                            String command = "S\r\n";
                            mBSC.send(command);
                        }
                        break;
                    }
                    default:
                        return false;
                }
                return true;
            }

        });

        builder.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                if (actCommand.equals("F")) {
                    // Saved values are padded so later drive commands keep three-digit fields:
                    // "90" is stored as "090".
                    Preferences.setForwardM1Remote(DrawerControlActivity.this, get3Digit(m1Speed.getText().toString()));
                    Preferences.setForwardM2Remote(DrawerControlActivity.this, get3Digit(m2Speed.getText().toString()));
                } else if (actCommand.equals("B")) {
                    Preferences.setBackwardM1Remote(DrawerControlActivity.this, get3Digit(m1Speed.getText().toString()));
                    Preferences.setBackwardM2Remote(DrawerControlActivity.this, get3Digit(m2Speed.getText().toString()));
                }
            }
        });

        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Edits the arm-up and arm-down servo presets used by the two arm buttons. Both fields accept
     * 0 to MAX_VALUE through MinMaxFilter and show that range as a hint.
     */
    void adjustArm() {
        if (Preferences.darkThemeEnabled(this)
                || Preferences.blackThemeEnabled(this)) {
            builder = new AlertDialog.Builder(this, R.style.AlertDialogThemeDark);
        } else {
            builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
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

        // Stored presets are loaded last, after the filters and hints, so the dialog opens with
        // the current values.
        etArmUp.setText(Preferences.getArmUp(DrawerControlActivity.this));
        etArmDown.setText(Preferences.getArmDown(DrawerControlActivity.this));

        builder.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {

                // Each field is padded and then parsed, so an empty field becomes "000" and parses
                // to 0 instead of failing.
                int armUp = Integer.valueOf(get3Digit(etArmUp.getText().toString()));
                int armDown = Integer.valueOf(get3Digit(etArmDown.getText().toString()));


                // The parsed number is padded again before saving, so "7" is stored as "007" and
                // the arm buttons send "V007".
                Preferences.setArmUp(DrawerControlActivity.this, get3Digit(String.valueOf(armUp)));
                Preferences.setArmDown(DrawerControlActivity.this, get3Digit(String.valueOf(armDown)));
            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Left-pads a number string with zeros to three characters, so every speed and servo field has
     * a fixed width. For example, "7" becomes "007", "45" becomes "045" and "" becomes "000". A
     * string of any other length, including one that is already three long, comes back unchanged.
     */
    String get3Digit(String value) {
        String n;

        if (value.length() == 2) {
            n = "0" + value;
        } else if (value.length() == 1) {
            n = "00" + value;
        } else if (value.length() == 0) {
            n = "000";
        } else {
            n = value;
        }
        return n;
    }

    @Override
    public void onDestroy() {
        // The link is dropped when the activity goes away so the connection does not outlive this
        // screen.
        super.onDestroy();
        mBSC.disconnect();
    }

    /**
     * Runs at each start and also when menu items call it directly. If Bluetooth is off it asks
     * the system to enable it with request 385; otherwise it starts the serial service only if it
     * is not already running.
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
     * Opens the device list for a result under request 384; onActivityResult then connects to the
     * chosen device.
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
            // The returned intent is passed whole to connect, which takes the chosen device from
            // it.
            if (resultCode == Activity.RESULT_OK)
                mBSC.connect(data);
        } else if (requestCode == 385) {
            // Once Bluetooth has been turned on, the service is started here because onStart ran
            // before it was enabled, and the device list opens straight away.
            if (resultCode == Activity.RESULT_OK) {
                mBSC.setupService();
                mBSC.startService(false);
                setup();
            } else {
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
