/*
 * Turns touches on an on-screen remote into short text frames sent over a Bluetooth serial link to
 * a forklift robot. Drive frames are a letter (F, B, L or R) followed by two three-digit motor
 * speeds; S stops; U or D plus a fork speed moves the fork and T halts it; V plus a value sets the
 * servo; H sounds the horn. onCreate builds the views through onCreateView, creates the
 * BluetoothSPP link and ties its callbacks to the toolbar subtitle and the two menu icons, while
 * onStart and onActivityResult chain the enable request (385), the device picker (384) and the
 * connect call. The four arrow buttons' pressed flags are shared drive state that every direction
 * handler reads, and the lock-press switch chooses between hold-to-drive and tap-to-latch, the
 * latter handled by buttonStatusOnLockPressed.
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

import de.mateware.snacky.Snacky;

/**
 * One BluetoothSPP instance lives as long as the activity and is disconnected in onDestroy. Saved
 * speeds come from Preferences as strings and are joined straight into frames, so their width
 * decides the frame layout.
 */
public class ForkliftControlActivity extends AppCompatActivity {

    // BT Connection
    String addressBT;
    /**
     * Created in onCreate before any listener can fire. In this class every send is wrapped in a
     * getServiceState() == STATE_CONNECTED check: a press while disconnected shows a snackbar, and
     * a release sends nothing.
     */
    BluetoothSPP mBSC;

    // Remote Control XML
    ImageView ivForkliftTilted;
    /**
     * These buttons are not the touch targets; their wrapper layouts are. Their pressed flags are
     * set by hand and read back through isPressed() to pick combined moves, and they are cleared
     * by the stop button and by turning the lock switch off.
     */
    ImageButton imgBtnUp, imgBtnDown, imgBtnRight, imgBtnLeft, imgBtnStop, imgBtnForkUp, imgBtnForkDown;
    ImageButton imgBtnHorn;
    /**
     * The wrappers receive the touch events. Android does not call a view's OnTouchListener while
     * that view is disabled, so disabling the opposite wrapper during a press is what really
     * blocks the opposite direction, not the disabled button image.
     */
    LinearLayout lyrImgBtnUp, lyrImgBtnDown, lyrImgBtnRight, lyrImgBtnLeft, lyrImgBtnStop;
    /**
     * When checked, arrow taps toggle latches instead of needing a held finger. The state is saved
     * to Preferences on every change and read back each time onCreateView runs.
     */
    Switch swLockPress;
    Toolbar toolbar;

    // add for forklift
    LinearLayout lyrImgBtnForkDown, lyrImgBtnForkUp;
    /**
     * The range is 0 to MAX_VALUE - MIN_VALUE, and each progress change sends a V frame while
     * connected.
     */
    SeekBar seekBarServo;
    TextView tvSeekBarServo;
    /**
     * Text of the last servo value, also shown in tvSeekBarServo. It is what the V frame is built
     * from.
     */
    String valueServo;

    // IMPLEMENT ADMOB
    InterstitialAd mInterstitialAd;
    /**
     * Built once in onCreate and reused for every interstitial load, which happens each time a
     * device connects.
     */
    AdRequest request;

    // Custom Alert Dialog
    AlertDialog.Builder builder;
    AlertDialog alert;
    LayoutInflater layoutInflater;
    /**
     * Replaced every time either adjust dialog opens, so m1Speed, m2Speed, m3Speed and the dialog
     * button fields always point into the most recently opened dialog.
     */
    View dialogView;
    LinearLayout lyrTestRun;
    /**
     * Holds "F" or "B", set by the menu just before adjustDialog. It does three jobs: it picks
     * which saved pair the dialog loads, it is the first letter of the test-run frame, and it
     * picks which pair SAVE writes.
     */
    String actCommand = "F";  // init remote command
    private EditText m1Speed = null;
    private EditText m2Speed = null;
    private EditText m3Speed = null;  // fork up/down speed
    /**
     * Test-run button inside the move dialog; like the main arrows, its pressed look is set by
     * hand from the wrapper's touch listener.
     */
    private ImageButton btnTestRun = null;

    // add for forklift
    private ImageButton imgAlertForkUp = null;
    /**
     * Fork buttons inside the fork-speed dialog. They follow the same mutual-exclusion rule as the
     * main fork buttons but use the typed speed rather than the saved one.
     */
    private ImageButton imgAlertForkDown = null;
    private LinearLayout lyrAlertForkUp = null;
    private LinearLayout lyrAlertForkDown = null;

    // Menu Bar
    MenuItem imConnect;
    /**
     * Both items are assigned in onCreateOptionsMenu and then toggled by the connection callbacks.
     * The connect item is shown while connected and the disconnect item while not, on every path
     * that sets them.
     */
    MenuItem imDisconnect;

    // Horn Click vibrator feedback
    Vibrator vib;

    // feedback switch vibration
    boolean vibFb;

    // Servo bar
    int MIN_VALUE = 0;
    /**
     * The seek bar max is MAX_VALUE - MIN_VALUE and a value is progress + MIN_VALUE. With
     * MIN_VALUE 0 the progress and the sent value are equal, 0 to 25.
     */
    int MAX_VALUE = 25;

    // Experiment data (double decrease)
    double DECREASE_SPEED = 0.2;

    /**
     * Order matters here: the inflater factory before super.onCreate, then the theme, then the
     * views, then Bluetooth, and finally the ad setup that the connect callback relies on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // IconicsLayoutInflater
        LayoutInflaterCompat.setFactory(getLayoutInflater(), new IconicsLayoutInflater(getDelegate()));  // getLayoutInflater(); before super.onCreate
        // The factory is installed above because an inflater accepts only one factory; setting it
        // before super.onCreate lets this one take the slot. The delegate is handed in so view
        // creation can still go through it.
        super.onCreate(savedInstanceState);

        // jika pengaturan mode malam dipilih
        Preferences.applySettingsTheme(this);
        // The theme settings are applied before onCreateView inflates the layout, and onCreateView
        // reads the same theme flags to pick text colours and the forklift image.
        Preferences.applySettingsCodeviewTheme(this);

        // what content show
        onCreateView();

        // check bluetooth availability
        mBSC = new BluetoothSPP(this);
        // With no Bluetooth adapter a red snackbar is shown and finish() is called. finish() only
        // closes the activity after this call returns, so the rest of onCreate still runs.
        if(!mBSC.isBluetoothAvailable()) {
            Snacky.builder()
                    .setActivity(ForkliftControlActivity.this)
                    .setBackgroundColor(getResources().getColor(R.color.red30))
                    .setText(getString(R.string.bluetooth_not_available))
                    .setDuration(Snacky.LENGTH_SHORT)
                    .setIcon(R.drawable.ic_error)
                    .build()
                    .show();
            finish();
        }

        // Until a device connects the subtitle reads "not connected"; the connection callbacks
        // below overwrite it from then on.
        if(mBSC.getServiceState() != BluetoothSPP.STATE_CONNECTED) {
            getSupportActionBar().setSubtitle(R.string.not_connect);
        }

        // Bluetooth listener on data received
        mBSC.setOnDataReceivedListener(new BluetoothSPP.OnDataReceivedListener() {
            // Incoming bytes are accepted and dropped; nothing the robot sends back changes this
            // screen.
            public void onDataReceived(byte[] data, String message) {
            }
        });

        // Bluetooth listener on connected, connection failed and disconnected
        mBSC.setBluetoothConnectionListener(new BluetoothSPP.BluetoothConnectionListener() {
            // Keeping the address lets a later connect tap call connect(addressBT) directly
            // instead of opening the device list. The name goes to Preferences so that
            // onConfigurationChanged can put it back in the rebuilt toolbar.
            public void onDeviceConnected(String name, String address) {
                addressBT = address;
                getSupportActionBar().setSubtitle(name);
                Preferences.setSubTitle(ForkliftControlActivity.this, name);
                imConnect.setVisible(true);  // show connect icon
                imDisconnect.setVisible(false);  // hide disconnect icon

                // Confirms the link with a green snackbar and then requests an interstitial with
                // the shared request. Whether that ad is shown depends on the listener chosen in
                // onCreate.
                Snacky.builder()
                        .setActivity(ForkliftControlActivity.this)
                        .setBackgroundColor(getResources().getColor(R.color.green30))
                        .setText(getString(R.string.device_connected))
                        .setDuration(Snacky.LENGTH_SHORT)
                        .setIcon(R.drawable.ic_check)
                        .build()
                        .show();

                // load Interestial Ads
                mInterstitialAd.loadAd(request);
            }
            // addressBT is left as it is, so the next connect tap reconnects to the same device
            // without asking.
            public void onDeviceDisconnected() {
                getSupportActionBar().setSubtitle(getString(R.string.not_connect));
                Preferences.setSubTitle(ForkliftControlActivity.this, getString(R.string.not_connect));
                imConnect.setVisible(false);  // hide connect icon
                imDisconnect.setVisible(true);  // show disconnect icon
            }
            // Clearing addressBT sends the next connect tap back through setup() and the device
            // list, instead of retrying the address that just failed.
            public void onDeviceConnectionFailed() {
                Snacky.builder()
                        .setActivity(ForkliftControlActivity.this)
                        .setBackgroundColor(getResources().getColor(R.color.red30))
                        .setText(getString(R.string.connection_failed))
                        .setDuration(Snacky.LENGTH_SHORT)
                        .setIcon(R.drawable.ic_error)
                        .build()
                        .show();
                addressBT = null;
            }
        });

        // Created after the callbacks are registered. They use this field only when they run,
        // which is after a device connects.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        // ad request with test devices
        request = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("812F5F07993C4FC786DB5B05AA4783C0")
                .addTestDevice("D6A9DEA4F6C32D642B6A4EBEDDE14FA8")
                .addTestDevice("53CE913F030A29C450F329D13C6A47C2")
                .build();

        // hide ads when purchased
        if (MainActivity.bp.isPurchased("purchase.smarsapp")) {
            // When the purchase is present no ad listener is attached, so the loads made on each
            // connection are never shown. The shared READY_TO_PURCHASE flag records which branch
            // ran.
            MainActivity.READY_TO_PURCHASE = true;
            Log.d("inapp comment", "tidak pasang iklan");
        } else {
            Log.d("inapp comment", "iklan dipasang #1");
            // Shows the interstitial as soon as a load finishes. Because a load starts on every
            // successful connect, a reconnect can show another ad.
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

    // rebuild the layout when the configuration changes
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The old view fields are still readable here, which is why their pressed state is
        // captured before onCreateView replaces them.
        super.onConfigurationChanged(newConfig);

        // Re-inflating replaces every view field and attaches all listeners again. Pressed and
        // disabled states from the old views are lost, except the latched arrows restored below,
        // and nothing is sent to the robot while rebuilding. The toolbar is new too, which is why
        // the subtitle has to be set again below.
        boolean up = imgBtnUp.isPressed(), down = imgBtnDown.isPressed(), right = imgBtnRight.isPressed(), left = imgBtnLeft.isPressed();
        onCreateView();
        if (swLockPress.isChecked()) {
            // Latched arrows carry over to the new views, so the next tap releases them.
            imgBtnUp.setPressed(up); imgBtnDown.setPressed(down); imgBtnRight.setPressed(right); imgBtnLeft.setPressed(left);
        }

        // set subtitle
        if(mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
            // The saved subtitle was written by onDeviceConnected, so after a rebuild the toolbar
            // shows the same device name as before.
            getSupportActionBar().setSubtitle(Preferences.getSubTitle(this));
        } else {
            getSupportActionBar().setSubtitle(R.string.not_connect);
        }
    }

    /**
     * Inflates the remote layout and wires every control. Because it runs again on configuration
     * changes, it must restore all visible state itself from Preferences and field values, and it
     * reattaches every listener to the new views.
     */
    private void onCreateView() {
        setContentView(R.layout.activity_forklift_remote);
        this.toolbar = findViewById(R.id.toolbar);
        // The toolbar becomes the support action bar on every call, so every getSupportActionBar()
        // afterwards refers to the newly inflated toolbar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("SMARS App - Forklift Remote Control");

        // Registering Material Icons
        Iconics.init(getApplicationContext());
        // Registers the icon font before the IconicsDrawable objects below are built from it.
        Iconics.registerFont(new GoogleMaterial());

        imgBtnUp = findViewById(R.id.imgBtnUp);
        imgBtnDown = findViewById(R.id.imgBtnDown);
        imgBtnRight = findViewById(R.id.imgBtnRight);
        imgBtnLeft = findViewById(R.id.imgBtnLeft);
        imgBtnStop = findViewById(R.id.imgBtnStop);
        imgBtnForkUp = findViewById(R.id.imgBtnForkUp);
        imgBtnForkDown = findViewById(R.id.imgBtnForkDown);
        imgBtnHorn = findViewById(R.id.imgBtnHorn);

        lyrImgBtnUp = findViewById(R.id.lyrBtnUp);
        lyrImgBtnDown = findViewById(R.id.lyrBtnDown);
        lyrImgBtnRight = findViewById(R.id.lyrBtnRight);
        lyrImgBtnLeft = findViewById(R.id.lyrBtnLeft);
        lyrImgBtnStop = findViewById(R.id.lyrBtnStop);
        lyrImgBtnForkDown = findViewById(R.id.lyrBtnForkDown);
        lyrImgBtnForkUp = findViewById(R.id.lyrBtnForkUp);

        seekBarServo = findViewById(R.id.sbServo);
        tvSeekBarServo = findViewById(R.id.tvServo);
        // The bar's maximum is 25 - 0 = 25 steps, and the label starts at 25 to match the
        // setProgress(MAX_VALUE) call below.
        seekBarServo.setMax(MAX_VALUE-MIN_VALUE);  // 25-0
        tvSeekBarServo.setText(String.valueOf(MAX_VALUE));
        valueServo = String.valueOf(seekBarServo.getProgress());
        swLockPress = findViewById(R.id.swLockPress);
        // The saved switch state is restored before its listener is attached further down. Because
        // of that order, a rebuild does not trigger onCheckedChanged and sends no stop frame.
        swLockPress.setChecked(Preferences.getLockPress(this));

        ivForkliftTilted = findViewById(R.id.ivForkliftTilted);

        // set color following the theme
        if (Preferences.darkThemeEnabled(this)) {
            tvSeekBarServo.setTextColor(getResources().getColor(R.color.for_dark));
            swLockPress.setTextColor(getResources().getColor(R.color.for_dark));
            ivForkliftTilted.setImageResource(R.drawable.ic_forklift_tilted_dr);
        } else if (Preferences.blackThemeEnabled(this)) {
            tvSeekBarServo.setTextColor(getResources().getColor(R.color.for_black));
            swLockPress.setTextColor(getResources().getColor(R.color.for_black));
            ivForkliftTilted.setImageResource(R.drawable.ic_forklift_tilted_bl);
        } else {
            tvSeekBarServo.setTextColor(getResources().getColor(R.color.for_light));
            swLockPress.setTextColor(getResources().getColor(R.color.for_light));
            ivForkliftTilted.setImageResource(R.drawable.ic_forklift_tilted_lg);
        }
        // Shared by the horn, fork and arrow handlers for their 50 ms touch pulse, which only
        // happens when the vibration preference is on.
        vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // Setting the progress before the listener is attached means the start value of 25 reaches
        // the screen without a V frame being sent.
        seekBarServo.setProgress(MAX_VALUE);
        seekBarServo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: dragging to progress 7 gives valueServo "7". The label shows 7, and
                // while connected get3Digit makes the frame "V007\r\n". Progress changes made by
                // code also come through here once the listener is attached.
                valueServo = String.valueOf(progress+MIN_VALUE);
                tvSeekBarServo.setText(valueServo);
                if(mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                    // sending data to chasis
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

        // Button icons
        IconicsDrawable gmd_s_up = new IconicsDrawable(this).icon(FontAwesome.Icon.faw_arrow_circle_up).color(Color.WHITE).sizeDp(48);
        IconicsDrawable gmd_s_down = new IconicsDrawable(this).icon(FontAwesome.Icon.faw_arrow_circle_down).color(Color.WHITE).sizeDp(48);
        IconicsDrawable gmd_s_right = new IconicsDrawable(this).icon(FontAwesome.Icon.faw_arrow_circle_right).color(Color.WHITE).sizeDp(48);
        IconicsDrawable gmd_s_left = new IconicsDrawable(this).icon(FontAwesome.Icon.faw_arrow_circle_left).color(Color.WHITE).sizeDp(48);
        IconicsDrawable gmd_s_stop = new IconicsDrawable(this).icon(CommunityMaterial.Icon.cmd_alert_octagon).color(Color.WHITE).sizeDp(48);
        IconicsDrawable gmd_s_horn = new IconicsDrawable(this).icon(CommunityMaterial.Icon.cmd_bullhorn).color(Color.WHITE).sizeDp(30);

        imgBtnUp.setImageDrawable(gmd_s_up);
        imgBtnDown.setImageDrawable(gmd_s_down);
        imgBtnRight.setImageDrawable(gmd_s_right);
        imgBtnLeft.setImageDrawable(gmd_s_left);
        // The stop control is drawn as the wrapper's background, not as an icon inside the button
        // like the arrows.
        lyrImgBtnStop.setBackground(getResources().getDrawable(R.drawable.ic_smars_group_wh));

        imgBtnForkUp.setImageResource(R.drawable.ic_forklift_up);
        imgBtnForkDown.setImageResource(R.drawable.ic_forklift_down);

        imgBtnHorn.setImageDrawable(gmd_s_horn);
        // the stop button is only enabled while lock press is on
        if(swLockPress.isChecked()) {
            // Enabling the wrapper as well as the button matters, because the stop touch listener
            // sits on the wrapper and Android skips touch listeners on disabled views.
            imgBtnStop.setEnabled(true);
            lyrImgBtnStop.setEnabled(true);
            lyrImgBtnStop.setAlpha(1.0f);
        } else {
            imgBtnStop.setEnabled(false);
            lyrImgBtnStop.setEnabled(false);
            lyrImgBtnStop.setAlpha(0.4f);
        }

        // The horn is a plain click, not a touch pair, so one tap sends one "H\r\n" frame with no
        // release frame.
        imgBtnHorn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Preferences.getVibFeed(ForkliftControlActivity.this)) {
                    vib.vibrate(50);
                }

                if(mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                    mBSC.send("H\r\n");
                    Log.d("qwer", "H\r\n");
                } else {
                    Snacky.builder()
                            .setActivity(ForkliftControlActivity.this)
                            .setBackgroundColor(getResources().getColor(R.color.red30))
                            .setText(getString(R.string.bluetooth_not_connect))
                            .setDuration(Snacky.LENGTH_SHORT)
                            .setIcon(R.drawable.ic_info)
                            .build()
                            .show();
                }
            }
        });

        // Runs only on user changes, because the restore call above happens before it is attached.
        swLockPress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // when lock press is on enable the stop button,
            // otherwise disable it, release all direction buttons and stop
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // save switch data to preferences
                Preferences.setLockPress(ForkliftControlActivity.this, b);
                // On switch-off all four latches are cleared and one "S\r\n" is sent while
                // connected, so no latched move carries over into hold-to-drive mode. Switch-on
                // sends nothing and leaves the current state as it is.
                if(b == true) {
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
                    if(mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                        String cmd = "S" + "\r\n";
                        mBSC.send(cmd);
                        Log.d("qwer", cmd);
                    }
                    Log.d("qwer", "IS UNCHECKED");
                }
            }
        });

        // Holding fork-up sends one U frame on press and one T frame on release or cancel.
        // Fork-down is disabled in between, so only one fork direction can be active at a time.
        lyrImgBtnForkUp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (Preferences.getVibFeed(ForkliftControlActivity.this)) {
                            vib.vibrate(50);
                        }

                        imgBtnForkUp.setPressed(true);
                        // Fork-down is unpressed and disabled, and its wrapper is disabled too.
                        // Android skips the disabled wrapper's touch listener, so fork-down cannot
                        // start while fork-up is held.
                        imgBtnForkDown.setPressed(false);
                        imgBtnForkDown.setEnabled(false);
                        lyrImgBtnForkDown.setEnabled(false);
                        if(mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                            // sending fork up command
                            // based on set speed
                            String cmd = "U" + get3Digit(Preferences.getM3Forklift(ForkliftControlActivity.this));
                            cmd += "\r\n";
                            mBSC.send(cmd);
                            Log.d("qwer", cmd);
                        } else {
                            Snacky.builder()
                                    .setActivity(ForkliftControlActivity.this)
                                    .setBackgroundColor(getResources().getColor(R.color.red30))
                                    .setText(getString(R.string.bluetooth_not_connect))
                                    .setDuration(Snacky.LENGTH_SHORT)
                                    .setIcon(R.drawable.ic_info)
                                    .build()
                                    .show();
                        }
                        Log.d("qwer", "FORK UP PRESSED");
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // Release re-enables the opposite fork control even when disconnected, so
                        // the two fork buttons never stay locked out.
                        imgBtnForkUp.setPressed(false);
                        imgBtnForkDown.setEnabled(true);
                        lyrImgBtnForkDown.setEnabled(true);
                        if(mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                            mBSC.send("T\r\n");
                        }
                        Log.d("qwer", "FORK UP RELEASED");
                        return true;
                }
                return false;
            }
        });

        // Mirror of the fork-up handler: a D frame on press, a T frame on release, and fork-up is
        // locked out while this is held.
        lyrImgBtnForkDown.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (Preferences.getVibFeed(ForkliftControlActivity.this)) {
                            vib.vibrate(50);
                        }

                        imgBtnForkDown.setPressed(true);
                        imgBtnForkUp.setPressed(false);
                        imgBtnForkUp.setEnabled(false);
                        lyrImgBtnForkUp.setEnabled(false);
                        if(mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                            // sending fork down command
                            // based on set speed
                            String cmd = "D" + get3Digit(Preferences.getM3Forklift(ForkliftControlActivity.this));
                            cmd += "\r\n";
                            mBSC.send(cmd);
                            Log.d("qwer", cmd);
                        } else {
                            Snacky.builder()
                                    .setActivity(ForkliftControlActivity.this)
                                    .setBackgroundColor(getResources().getColor(R.color.red30))
                                    .setText(getString(R.string.bluetooth_not_connect))
                                    .setDuration(Snacky.LENGTH_SHORT)
                                    .setIcon(R.drawable.ic_info)
                                    .build()
                                    .show();
                        }
                        Log.d("qwer", "FORK DOWN PRESSED");
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        imgBtnForkDown.setPressed(false);
                        imgBtnForkUp.setEnabled(true);
                        lyrImgBtnForkUp.setEnabled(true);
                        if(mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                            // sending stop
                            mBSC.send("T\r\n");
                        }
                        Log.d("qwer", "FORK DOWN RELEASED");
                        return true;
                }
                return false;
            }
        });

        lyrImgBtnUp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The listener is attached to the surrounding layout, and imgBtnUp's pressed flag
                // is set by hand. The other direction handlers read that flag through isPressed()
                // to build combined moves, so it is shared state, not only a visual. Only
                // ACTION_DOWN and ACTION_UP (or ACTION_CANCEL) are handled. Every other action
                // returns false and leaves the pressed flag and the disabled opposite button as
                // they are.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (Preferences.getVibFeed(ForkliftControlActivity.this)) {
                            vib.vibrate(50);
                        }

                        // In latch mode the whole press is handed to buttonStatusOnLockPressed,
                        // which toggles the up latch and sends the resulting frame; the hold-mode
                        // branch below is skipped.
                        if(swLockPress.isChecked()) {
                            buttonStatusOnLockPressed("up");
                        } else {
                            // enabling pressed
                            imgBtnUp.setPressed(true);
                            imgBtnDown.setEnabled(false);  // add to prevent disengaged gear problem
                            imgBtnDown.setPressed(false);  // add to prevent disengaged gear problem
                            lyrImgBtnDown.setEnabled(false);  // add to prevent disengaged gear problem
                            // The frame depends on whether a side arrow is already held. A held
                            // right arrow scales down the second speed, a held left arrow scales
                            // down the first, and with no side arrow both saved forward speeds are
                            // sent as they are.
                            if(mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                                // bersamaan dengan saat kanan atau kiri dimainkan
                                if(imgBtnRight.isPressed()) {
                                    // Example: with right held, forward M1 "255" and M2 "200", 200
                                    // * 0.2 is truncated to 40 and padded to "040", so the frame
                                    // is "F255040\r\n". The unscaled speed is sent as stored,
                                    // without padding.
                                    String cmd = "F" + Preferences.getForwardM1Remote(ForkliftControlActivity.this).toString();
                                    cmd += get3Digit(String.valueOf((int)(Integer.valueOf(Preferences.getForwardM2Remote(ForkliftControlActivity.this))*DECREASE_SPEED)));
                                    cmd += "\r\n";
                                    mBSC.send(cmd);
                                    Log.d("qwer", cmd);
                                } else if(imgBtnLeft.isPressed()) {
                                    // Example: with left held and forward M1 "200", M2 "255", the
                                    // first speed becomes "040" and the frame is "F040255\r\n".
                                    String cmd = "F" + get3Digit(String.valueOf((int)(Integer.valueOf(Preferences.getForwardM1Remote(ForkliftControlActivity.this))*DECREASE_SPEED)));
                                    cmd += Preferences.getForwardM2Remote(ForkliftControlActivity.this).toString();
                                    cmd += "\r\n";
                                    mBSC.send(cmd);
                                    Log.d("qwer", cmd);
                                } else {
                                    String cmd = "F" + Preferences.getForwardM1Remote(ForkliftControlActivity.this).toString() + Preferences.getForwardM2Remote(ForkliftControlActivity.this).toString();
                                    cmd += "\r\n";
                                    mBSC.send(cmd);
                                    Log.d("qwer", cmd);
                                }
                            } else {
                                Snacky.builder()
                                        .setActivity(ForkliftControlActivity.this)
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
                        // Down is re-enabled on every release in both modes, so a hold-mode press
                        // can never leave the opposite arrow locked.
                        imgBtnDown.setEnabled(true);  // to prevent double button activated together when toggle switch on lock input button (sensor mode) is true
                        lyrImgBtnDown.setEnabled(true);  // to prevent double button activated together when toggle switch on lock input button (sensor mode) is true
                        // In latch mode release does nothing else: the latch was already toggled
                        // on press and is only undone by another tap, the stop button or the
                        // switch.
                        if(swLockPress.isChecked()) {
                            // locked buttons stay pressed
                        } else {
                            imgBtnUp.setPressed(false);
                            if(mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {

                                // bersamaan dengan saat kanan atau kiri dimainkan
                                if(imgBtnRight.isPressed()) {
                                    // If a side arrow is still held when up is released, the robot
                                    // falls back to that arrow's fixed full-speed spin frame
                                    // rather than stopping. With no side arrow held, "S\r\n" is
                                    // sent.
                                    mBSC.send("R255255\r\n");
                                    Log.d("qwer", "R255255\r\n");
                                } else if(imgBtnLeft.isPressed()) {
                                    mBSC.send("L255255\r\n");
                                    Log.d("qwer", "L255255\r\n");
                                } else {
                                    mBSC.send("S\r\n");
                                }
                            }
                            Log.d("qwer", "UP RELEASED");
                        }
                        return true;
                }

                return false;
            }
        });

        // Mirror of the up handler using "B" and the saved backward speeds; up is locked out while
        // down is held.
        lyrImgBtnDown.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (Preferences.getVibFeed(ForkliftControlActivity.this)) {
                            vib.vibrate(50);
                        }

                        if(swLockPress.isChecked()) {
                            buttonStatusOnLockPressed("down");
                        } else {
                            // enabling pressed
                            imgBtnDown.setPressed(true);
                            imgBtnUp.setEnabled(false);  // add to prevent disengaged gear problem
                            imgBtnUp.setPressed(false);  // add to prevent disengaged gear problem
                            lyrImgBtnUp.setEnabled(false);  // add to prevent disengaged gear problem
                            if(mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                                // bersamaan dengan saat kanan atau kiri dimainkan
                                if(imgBtnRight.isPressed()) {
                                    // Example: with right held, backward M1 "180" and M2 "150",
                                    // 150 * 0.2 is about 30, which pads to "030", so the frame is
                                    // "B180030\r\n".
                                    String cmd = "B" + Preferences.getBackwardM1Remote(ForkliftControlActivity.this).toString();
                                    cmd += get3Digit(String.valueOf((int)(Integer.valueOf(Preferences.getBackwardM2Remote(ForkliftControlActivity.this))*DECREASE_SPEED)));
                                    cmd += "\r\n";
                                    mBSC.send(cmd);
                                    Log.d("qwer", cmd);
                                } else if(imgBtnLeft.isPressed()) {
                                    String cmd = "B" + get3Digit(String.valueOf((int)(Integer.valueOf(Preferences.getBackwardM1Remote(ForkliftControlActivity.this))*DECREASE_SPEED)));
                                    cmd += Preferences.getBackwardM2Remote(ForkliftControlActivity.this).toString();
                                    cmd += "\r\n";
                                    mBSC.send(cmd);
                                    Log.d("qwer", cmd);
                                } else {
                                    String cmd = "B" + Preferences.getBackwardM1Remote(ForkliftControlActivity.this).toString() + Preferences.getBackwardM2Remote(ForkliftControlActivity.this).toString();
                                    cmd += "\r\n";
                                    mBSC.send(cmd);
                                    Log.d("qwer", cmd);
                                }
                            } else {
                                Snacky.builder()
                                        .setActivity(ForkliftControlActivity.this)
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
                        imgBtnUp.setEnabled(true);  // to prevent double button activated together when toggle switch on lock input button (sensor mode) is true
                        lyrImgBtnUp.setEnabled(true);  // to prevent double button activated together when toggle switch on lock input button (sensor mode) is true
                        if(swLockPress.isChecked()) {
                            // locked buttons stay pressed
                        } else {
                            imgBtnDown.setPressed(false);
                            if(mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                                // bersamaan dengan saat kanan atau kiri dimainkan
                                if(imgBtnRight.isPressed()) {
                                    mBSC.send("R255255\r\n");
                                    Log.d("qwer", "R255255\r\n");
                                } else if(imgBtnLeft.isPressed()) {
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

        // The left arrow's partner to right. Combined with up or down it scales down the first
        // motor speed, while right scales down the second, so the two sides reduce opposite
        // motors.
        lyrImgBtnLeft.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (Preferences.getVibFeed(ForkliftControlActivity.this)) {
                            vib.vibrate(50);
                        }

                        if(swLockPress.isChecked()) {
                            buttonStatusOnLockPressed("left");
                        } else {
                            // enabling pressed
                            imgBtnLeft.setPressed(true);
                            imgBtnRight.setEnabled(false);  // add to prevent disengaged gear problem
                            imgBtnRight.setPressed(false);  // add to prevent disengaged gear problem
                            lyrImgBtnRight.setEnabled(false);  // add to prevent disengaged gear problem
                            if(mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                                // bersamaan dengan saat atas atau bawah dimainkan
                                if(imgBtnUp.isPressed()) {
                                    // Example: with up held and forward M1 "255", M2 "255", 255 *
                                    // 0.2 is truncated to 51, so the frame is "F051255\r\n".
                                    String cmd = "F";
                                    cmd += get3Digit(String.valueOf((int)(Integer.valueOf(Preferences.getForwardM1Remote(ForkliftControlActivity.this))*DECREASE_SPEED)));
                                    cmd += Preferences.getForwardM2Remote(ForkliftControlActivity.this).toString();
                                    cmd += "\r\n";
                                    mBSC.send(cmd);
                                    Log.d("qwer", cmd);
                                } else if(imgBtnDown.isPressed()) {
                                    String cmd = "B";
                                    cmd += get3Digit(String.valueOf((int)(Integer.valueOf(Preferences.getBackwardM1Remote(ForkliftControlActivity.this))*DECREASE_SPEED)));
                                    cmd += Preferences.getBackwardM2Remote(ForkliftControlActivity.this).toString();
                                    cmd += "\r\n";
                                    mBSC.send(cmd);
                                    Log.d("qwer", cmd);
                                } else {
                                    // berputar ke kiri
                                    String cmd = "L255255" + "\r\n";  // default L255255
                                    mBSC.send(cmd);
                                    Log.d("qwer", cmd);
                                }
                            } else {
                                Snacky.builder()
                                        .setActivity(ForkliftControlActivity.this)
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
                        imgBtnRight.setEnabled(true);  // to prevent double button activated together when toggle switch on lock input button (sensor mode) is true
                        lyrImgBtnRight.setEnabled(true);  // to prevent double button activated together when toggle switch on lock input button (sensor mode) is true
                        if(swLockPress.isChecked()) {
                            // locked buttons stay pressed
                        } else {
                            // Releasing left while up or down is still held sends the full saved
                            // speeds for that direction, ending the scaled-down turn. The saved
                            // strings are joined without get3Digit.
                            imgBtnLeft.setPressed(false);
                            if(mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                                // bersamaan dengan saat atas atau bawah dimainkan
                                if(imgBtnUp.isPressed()) {
                                    String cmd = "F" + Preferences.getForwardM1Remote(ForkliftControlActivity.this) + Preferences.getForwardM2Remote(ForkliftControlActivity.this);  // default
                                    cmd += "\r\n";
                                    mBSC.send(cmd);
                                    Log.d("qwer", cmd);
                                } else if(imgBtnDown.isPressed()) {
                                    String cmd = "B" + Preferences.getBackwardM1Remote(ForkliftControlActivity.this) + Preferences.getBackwardM2Remote(ForkliftControlActivity.this);  // default
                                    cmd += "\r\n";
                                    mBSC.send(cmd);
                                    Log.d("qwer", cmd);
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

        // Mirror of the left handler. Combined with up or down it scales down the second motor
        // speed, and on its own it sends the fixed R255255 spin.
        lyrImgBtnRight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (Preferences.getVibFeed(ForkliftControlActivity.this)) {
                            vib.vibrate(50);
                        }

                        if(swLockPress.isChecked()) {
                            buttonStatusOnLockPressed("right");
                        } else {
                            // enabling pressed
                            imgBtnRight.setPressed(true);
                            imgBtnLeft.setEnabled(false);  // add to prevent disengaged gear problem
                            imgBtnLeft.setPressed(false);  // add to prevent disengaged gear problem
                            lyrImgBtnLeft.setEnabled(false);  // add to prevent disengaged gear problem
                            if(mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                                // bersamaan dengan saat atas atau bawah dimainkan
                                if(imgBtnUp.isPressed()) {
                                    // Example: with up held and forward M1 "200", M2 "100", 100 *
                                    // 0.2 gives "020", so the frame is "F200020\r\n".
                                    String cmd = "F" + Preferences.getForwardM1Remote(ForkliftControlActivity.this);
                                    cmd += get3Digit(String.valueOf((int)(Integer.valueOf(Preferences.getForwardM2Remote(ForkliftControlActivity.this))*DECREASE_SPEED)));
                                    cmd += "\r\n";
                                    mBSC.send(cmd);
                                    Log.d("qwer", cmd);
                                } else if(imgBtnDown.isPressed()) {
                                    String cmd = "B" + Preferences.getBackwardM1Remote(ForkliftControlActivity.this);
                                    cmd += get3Digit(String.valueOf((int)(Integer.valueOf(Preferences.getBackwardM2Remote(ForkliftControlActivity.this))*DECREASE_SPEED)));
                                    cmd += "\r\n";
                                    mBSC.send(cmd);
                                    Log.d("qwer", cmd);
                                } else {
                                    String cmd = "R255255" + "\r\n";  // default R255255
                                    mBSC.send(cmd);
                                    Log.d("qwer", cmd);
                                }
                            } else {
                                Snacky.builder()
                                        .setActivity(ForkliftControlActivity.this)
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
                        imgBtnLeft.setEnabled(true);  // to prevent double button activated together when toggle switch on lock input button (sensor mode) is true
                        lyrImgBtnLeft.setEnabled(true);  // to prevent double button activated together when toggle switch on lock input button (sensor mode) is true
                        if(swLockPress.isChecked()) {
                            // locked buttons stay pressed
                        } else {
                            // Releasing right while up or down is held restores that direction's
                            // full saved speeds; with nothing held it sends "S\r\n".
                            imgBtnRight.setPressed(false);
                            if(mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                                // bersamaan dengan saat atas atau bawah dimainkan
                                if(imgBtnUp.isPressed()) {
                                    String cmd = "F" + Preferences.getForwardM1Remote(ForkliftControlActivity.this).toString() + Preferences.getForwardM2Remote(ForkliftControlActivity.this).toString();  // default
                                    cmd += "\r\n";
                                    mBSC.send(cmd);
                                    Log.d("qwer", cmd);
                                } else if(imgBtnDown.isPressed()) {
                                    String cmd = "B" + Preferences.getBackwardM1Remote(ForkliftControlActivity.this).toString() + Preferences.getBackwardM2Remote(ForkliftControlActivity.this).toString();  // default
                                    cmd += "\r\n";
                                    mBSC.send(cmd);
                                    Log.d("qwer", cmd);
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

        // The stop wrapper is disabled whenever the lock switch is off, and Android then skips
        // this listener, so in practice it only runs in latch mode.
        lyrImgBtnStop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (Preferences.getVibFeed(ForkliftControlActivity.this)) {
                            vib.vibrate(50);
                        }

                        // All four latches are cleared before anything is sent, so a later arrow
                        // tap in buttonStatusOnLockPressed starts from an empty state.
                        imgBtnStop.setPressed(true);
                        imgBtnUp.setPressed(false);
                        imgBtnDown.setPressed(false);
                        imgBtnRight.setPressed(false);
                        imgBtnLeft.setPressed(false);

                        // This repeats the enabled check: only latch mode sends "S\r\n" or shows
                        // the not-connected snackbar.
                        if(swLockPress.isChecked()) {
                            if(mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                                String cmd = "S" + "\r\n";
                                mBSC.send(cmd);
                                Log.d("qwer", cmd);
                            } else {
                                Snacky.builder()
                                        .setActivity(ForkliftControlActivity.this)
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
                        // Release only clears the stop button's look; the robot already received
                        // its stop frame on press.
                        imgBtnStop.setPressed(false);
                        return true;
                }
                return false;
            }
        });

    }

    /**
     * Called only from the four arrow handlers in latch mode, with "up", "down", "left" or
     * "right". The tapped arrow's latch is toggled and the opposite latch is cleared, then the
     * frame is rebuilt from the four latches as a whole.
     */
    void buttonStatusOnLockPressed(String side) {
        // Each of the four words passed in matches exactly one of these checks, so exactly one
        // latch toggles per call.
        if(side.contains("up"))  {
            imgBtnUp.setPressed(!imgBtnUp.isPressed());
            // Up and down can never be latched together, and neither can left and right. This is
            // what keeps the frame selection below unambiguous.
            if(imgBtnDown.isPressed()) {
                imgBtnDown.setPressed(false);
            }
        }
        if(side.contains("down")) {
            imgBtnDown.setPressed(!imgBtnDown.isPressed());
            if(imgBtnUp.isPressed()) {
                imgBtnUp.setPressed(false);
            }
        }
        if(side.contains("right")) {
            imgBtnRight.setPressed(!imgBtnRight.isPressed());
            if(imgBtnLeft.isPressed()) {
                imgBtnLeft.setPressed(false);
            }
        }
        if(side.contains("left")) {
            imgBtnLeft.setPressed(!imgBtnLeft.isPressed());
            if(imgBtnRight.isPressed()) {
                imgBtnRight.setPressed(false);
            }
        }

        // Priority: up or down with a side arrow gives a scaled turn, up or down alone gives full
        // speed, a side arrow alone gives a fixed spin, and nothing latched gives stop. Example:
        // up latched, then right tapped gives "F" + M1 + the scaled M2; tapping right again drops
        // back to the plain forward frame.
        if(mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
            if (imgBtnUp.isPressed()) {
                // bersamaan dengan saat kanan atau kiri dimainkan
                if (imgBtnRight.isPressed()) {
                    String cmd = "F" + Preferences.getForwardM1Remote(ForkliftControlActivity.this);
                    cmd += get3Digit(String.valueOf((int)(Integer.valueOf(Preferences.getForwardM2Remote(ForkliftControlActivity.this))*DECREASE_SPEED)));
                    cmd += "\r\n";
                    mBSC.send(cmd);
                    Log.d("qwer", cmd);
                } else if (imgBtnLeft.isPressed()) {
                    String cmd = "F" + get3Digit(String.valueOf((int)(Integer.valueOf(Preferences.getForwardM1Remote(ForkliftControlActivity.this))*DECREASE_SPEED)));
                    cmd += Preferences.getForwardM2Remote(ForkliftControlActivity.this);
                    cmd += "\r\n";
                    mBSC.send(cmd);
                    Log.d("qwer", cmd);
                } else {
                    String cmd = "F" + Preferences.getForwardM1Remote(ForkliftControlActivity.this) + Preferences.getForwardM2Remote(ForkliftControlActivity.this);
                    cmd += "\r\n";  // default
                    mBSC.send(cmd);
                    Log.d("qwer", cmd);
                }
            } else if (imgBtnDown.isPressed()) {
                // bersamaan dengan saat kanan atau kiri dimainkan
                if (imgBtnRight.isPressed()) {
                    String cmd = "B" + Preferences.getBackwardM1Remote(ForkliftControlActivity.this);
                    cmd += get3Digit(String.valueOf((int)(Integer.valueOf(Preferences.getBackwardM2Remote(ForkliftControlActivity.this))*DECREASE_SPEED)));
                    cmd += "\r\n";
                    mBSC.send(cmd);
                    Log.d("qwer", cmd);
                } else if (imgBtnLeft.isPressed()) {
                    String cmd = "B" + get3Digit(String.valueOf((int) (Integer.valueOf(Preferences.getBackwardM1Remote(ForkliftControlActivity.this))*DECREASE_SPEED)));
                    cmd += Preferences.getBackwardM2Remote(ForkliftControlActivity.this);
                    cmd += "\r\n";
                    mBSC.send(cmd);
                    Log.d("qwer", cmd);
                } else {
                    String cmd = "B" + Preferences.getBackwardM1Remote(ForkliftControlActivity.this) + Preferences.getBackwardM2Remote(ForkliftControlActivity.this);
                    cmd += "\r\n";  // default
                    mBSC.send(cmd);
                    Log.d("qwer", cmd);
                }
            } else if (imgBtnRight.isPressed()) {
                // A lone side latch spins at a fixed 255 on both motors, the same frame hold mode
                // sends.
                String cmd = "R255255" + "\r\n";  // default R255255
                mBSC.send(cmd);
                Log.d("qwer", cmd);
            } else if (imgBtnLeft.isPressed()) {
                String cmd = "L255255" + "\r\n";  // default L255255
                mBSC.send(cmd);
                Log.d("qwer", cmd);
            } else {
                mBSC.send("S\r\n");  // stop
                Log.d("qwer", "S\r\n");
            }
        } else {
            // When disconnected the latches still toggle on screen, but no frame is sent and only
            // the snackbar reports it.
            Snacky.builder()
                    .setActivity(ForkliftControlActivity.this)
                    .setBackgroundColor(getResources().getColor(R.color.red30))
                    .setText(getString(R.string.bluetooth_not_connect))
                    .setDuration(Snacky.LENGTH_SHORT)
                    .setIcon(R.drawable.ic_info)
                    .build()
                    .show();
        }
    }

    /**
     * The two connection items are looked up here and kept in fields so that the Bluetooth
     * callbacks can switch their visibility later.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.forklift_menu, menu);
        imConnect = menu.findItem(R.id.connect);
        imDisconnect = menu.findItem(R.id.disconnect);
        // The starting visibility follows the link state at the moment the menu is built, the same
        // rule the connect and disconnect callbacks apply.
        if(mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
            imConnect.setVisible(true);
            imDisconnect.setVisible(false);
        } else {
            imConnect.setVisible(false);
            imDisconnect.setVisible(true);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Menu handling: connect/disconnect and home return early; the other items run their dialog
     * and then fall through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle clicks on the Home/Up button
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();  // if click home up icon go back to previous page
            return true;
        }
        // onStart() is called directly so that a tap first asks to enable Bluetooth, or starts the
        // service, before any connect or disconnect is tried.
        if (item.getItemId() == R.id.connect || item.getItemId() == R.id.disconnect) {
            onStart();

            if(mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                // A connected tap disconnects; onDeviceDisconnected then swaps the icons and the
                // subtitle.
                mBSC.disconnect();
            } else {
                if(addressBT == null) {
                    // With Bluetooth off, the list opens once it is turned on (request 385).
                    if (mBSC.isBluetoothEnabled()) setup();
                } else {
                    // A remembered address from an earlier connection is dialled straight away;
                    // the outcome arrives through the connection listener set in onCreate.
                    mBSC.connect(addressBT);
                }
            }
            return true;
        } else if (item.getItemId() == R.id.play) {
            // Play only runs the onStart checks and warns when no device is linked; it sends no
            // frame.
            onStart();
            if(mBSC.getServiceState() != BluetoothSPP.STATE_CONNECTED) {
                Snacky.builder()
                        .setActivity(ForkliftControlActivity.this)
                        .setBackgroundColor(getResources().getColor(R.color.red30))
                        .setText(getString(R.string.bluetooth_not_connect))
                        .setDuration(Snacky.LENGTH_LONG)
                        .setIcon(R.drawable.ic_info)
                        .build()
                        .show();
            }
        } else if (item.getItemId() == R.id.adj_forward) {
            // The letter is stored before the dialog opens, because the dialog reads it when
            // building its title, fields, test frame and save target.
            actCommand = "F";
            adjustDialog();
        } else if (item.getItemId() == R.id.adj_bacward) {
            actCommand = "B";
            adjustDialog();
        }

        // jika forklift control
        if (item.getItemId() == R.id.adj_fork_up_down) {
            // Fork speed has its own dialog because it feeds the U and D frames, not the drive
            // frames.
            adjustFork();
        }

        if (item.getItemId() == R.id.im_feedback_switch) {
            feedbackSwitch();
        }

        // Items not handled above reach the superclass here, including the dialog items after
        // their dialogs have opened.
        return super.onOptionsItemSelected(item);
    }

    /**
     * The dialog edits a copy of the vibration preference, and only SAVE writes it back. CANCEL or
     * dismissing the dialog leaves the stored value unchanged.
     */
    private void feedbackSwitch() {
        final CharSequence sequence[] = new CharSequence[] {"Vibration"};
        // Re-read each time, so the dialog always opens on the stored value, not on an earlier
        // unsaved choice.
        this.vibFb = Preferences.getVibFeed(this);

        // set theme to dialog
        if (Preferences.darkThemeEnabled(this) || Preferences.blackThemeEnabled(this)) {
            builder = new AlertDialog.Builder(this, R.style.AlertDialogThemeDark);
        } else {
            builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        }
        builder.setTitle("Feedback switch");
        // The one-item list is index 0, and its checked state starts from vibFb; each toggle
        // updates only the field.
        builder.setMultiChoiceItems(sequence, new boolean[]{this.vibFb}, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                if (which == 0) {
                    vibFb = isChecked;
                }
            }
        }).setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // set vibration
                Preferences.setVibFeed(ForkliftControlActivity.this, vibFb);
                // The new value takes effect at once, because every handler reads
                // Preferences.getVibFeed on each touch rather than caching it.
                Log.d("qwer-e", "vib: " + vibFb);
            }
        }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Builds the move-speed dialog for the direction in actCommand. The two fields start from the
     * saved pair, the test button drives with the typed values while held, and SAVE stores them
     * padded to three digits.
     */
    void adjustDialog() {
        // set theme to dialog
        if (Preferences.darkThemeEnabled(this) || Preferences.blackThemeEnabled(this)) {
            builder = new AlertDialog.Builder(this, R.style.AlertDialogThemeDark);
        } else {
            builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        }
        layoutInflater = getLayoutInflater();
        // A fresh view is inflated on each open, and the field references are repointed to it, so
        // listeners from older dialogs are not reused.
        dialogView = layoutInflater.inflate(R.layout.dialog_adjust_remote, null);
        builder.setView(dialogView);
        builder.setCancelable(true);
        m1Speed = dialogView.findViewById(R.id.m1Speed);
        m2Speed = dialogView.findViewById(R.id.m2Speed);
        btnTestRun = dialogView.findViewById(R.id.testRun);
        lyrTestRun = dialogView.findViewById(R.id.lyrTestRun);
        // Only "F" and "B" are handled. Any other value leaves the title unset and the fields
        // empty, and a later SAVE writes nothing.
        if(actCommand.equals("F")) {

            // Custom Alert Dialog Create Builder
            builder.setTitle("Adjust Move Forward");
            m1Speed.setText(Preferences.getForwardM1Remote(ForkliftControlActivity.this));
            m2Speed.setText(Preferences.getForwardM2Remote(ForkliftControlActivity.this));

        } else if(actCommand.equals("B")) {

            // Custom Alert Dialog Create Builder
            builder.setTitle("Adjust Move Backward");
            m1Speed.setText(Preferences.getBackwardM1Remote(ForkliftControlActivity.this));
            m2Speed.setText(Preferences.getBackwardM2Remote(ForkliftControlActivity.this));

        }
        // Both speed fields get a MinMaxFilter with bounds "0" and "255". That upper bound fits
        // the three-character speed width used in every frame.
        m1Speed.setFilters(new InputFilter[]{ new MinMaxFilter("0", "255") }); // max 255
        m2Speed.setFilters(new InputFilter[]{ new MinMaxFilter("0", "255") }); // max 255

        // icon test run
        IconicsDrawable gmd_test_run = new IconicsDrawable(this).icon(GoogleMaterial.Icon.gmd_directions_run).color(Color.WHITE).sizeDp(24);
        btnTestRun.setImageDrawable(gmd_test_run);

        // The test run reads the typed text at press time, so unsaved edits can be tried on the
        // robot before they are saved.
        lyrTestRun.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // enabling pressed
                        btnTestRun.setPressed(true);
                        if(mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                            // Example: actCommand "F" with typed values "80" and "255" pads to
                            // "F080255\r\n". Empty fields become "000".
                            String cmd = actCommand + get3Digit(m1Speed.getText().toString()) + get3Digit(m2Speed.getText().toString());
                            cmd += "\r\n";
                            mBSC.send(cmd);
                        } else {
                            Snacky.builder()
                                    .setActivity(ForkliftControlActivity.this)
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
                        btnTestRun.setPressed(false);
                        if(mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                            // Release always stops the drive motors when connected, so a test run
                            // only lasts as long as the finger is down.
                            mBSC.send("S\r\n");
                        }
                        return true;
                }
                return false;
            }
        });

        // Set Positive Button
        builder.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if(actCommand.equals("F")) {
                    // Saving through get3Digit stores three-digit strings, which the drive
                    // handlers later join without padding the unscaled speed.
                    Preferences.setForwardM1Remote(ForkliftControlActivity.this, get3Digit(m1Speed.getText().toString()));
                    Preferences.setForwardM2Remote(ForkliftControlActivity.this, get3Digit(m2Speed.getText().toString()));
                } else if(actCommand.equals("B")) {
                    Preferences.setBackwardM1Remote(ForkliftControlActivity.this, get3Digit(m1Speed.getText().toString()));
                    Preferences.setBackwardM2Remote(ForkliftControlActivity.this, get3Digit(m2Speed.getText().toString()));
                }
            }
        });

        // Set Negative Button
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        // Create the Alert dialog
        builder.show();
    }

    // dialog to save fork up down speed
    void adjustFork() {
        // set theme to dialog
        if (Preferences.darkThemeEnabled(this) || Preferences.blackThemeEnabled(this)) {
            // Opens the fork-speed dialog with the same theme rule as the other dialogs. Its
            // buttons drive the fork with the typed speed, and SAVE stores that speed padded for
            // the main fork buttons to read.
            builder = new AlertDialog.Builder(this, R.style.AlertDialogThemeDark);
        } else {
            builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        }
        layoutInflater = getLayoutInflater();
        dialogView = layoutInflater.inflate(R.layout.dialog_adjust_fork_up_down, null);
        builder.setView(dialogView);
        builder.setCancelable(true);
        m3Speed = dialogView.findViewById(R.id.m3_speed);
        imgAlertForkUp = dialogView.findViewById(R.id.imgAlertForkUp);
        imgAlertForkDown = dialogView.findViewById(R.id.imgAlertForkDown);
        lyrAlertForkUp = dialogView.findViewById(R.id.lyrAlertForkUp);
        lyrAlertForkDown = dialogView.findViewById(R.id.lyrAlertForkDown);

        // Custom Alert Dialog Create Builder
        builder.setTitle("Adjust Fork Up Down Speed");
        // Loads the stored fork speed, the same value the main U and D frames use.
        m3Speed.setText(Preferences.getM3Forklift(ForkliftControlActivity.this));

        m3Speed.setFilters(new InputFilter[]{ new MinMaxFilter("0", "255") }); // max 255

        imgAlertForkUp.setImageResource(R.drawable.ic_forklift_up);
        imgAlertForkDown.setImageResource(R.drawable.ic_forklift_down);
        // Works like the main fork-up button, except the speed comes from the unsaved text field,
        // so a value can be tried before saving.
        lyrAlertForkUp.setOnTouchListener(
                new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                // enabling pressed
                                imgAlertForkUp.setPressed(true);
                                imgAlertForkDown.setPressed(false);
                                imgAlertForkDown.setEnabled(false);
                                lyrAlertForkDown.setEnabled(false);
                                if(mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                                    // sending fork up command
                                    // based on set speed
                                    String cmd = "U" + get3Digit(m3Speed.getText().toString());
                                    cmd += "\r\n";
                                    mBSC.send(cmd);
                                } else {
                                    Snacky.builder()
                                            .setActivity(ForkliftControlActivity.this)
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
                                imgAlertForkUp.setPressed(false);
                                imgAlertForkDown.setEnabled(true);
                                lyrAlertForkDown.setEnabled(true);
                                // Release sends "T\r\n" to halt the fork, matching the main fork
                                // buttons.
                                if(mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                                    // sending stop
                                    mBSC.send("T\r\n");
                                }
                                return true;
                        }
                        return false;
                    }
                });

        // Mirror of the dialog's fork-up control: a D frame with the typed speed while held, and
        // fork-up is disabled in the meantime.
        lyrAlertForkDown.setOnTouchListener(
                new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                // enabling pressed
                                imgAlertForkDown.setPressed(true);
                                imgAlertForkUp.setPressed(false);
                                imgAlertForkUp.setEnabled(false);
                                lyrAlertForkUp.setEnabled(false);
                                if(mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                                    // sending fork down command
                                    // based on set speed
                                    String cmd = "D" + get3Digit(m3Speed.getText().toString());
                                    cmd += "\r\n";
                                    mBSC.send(cmd);
                                } else {
                                    Snacky.builder()
                                            .setActivity(ForkliftControlActivity.this)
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
                                imgAlertForkDown.setPressed(false);
                                imgAlertForkUp.setEnabled(true);
                                lyrAlertForkUp.setEnabled(true);
                                if(mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                                    // sending stop
                                    mBSC.send("T\r\n");
                                }
                                return true;
                        }
                        return false;
                    }
                });
        // Set Positive Button
        builder.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
            // Only the padded value is stored; the next press of the main fork buttons reads it
            // back from Preferences.
            public void onClick(DialogInterface dialog, int id) {
                // save fork speed
                Preferences.setM3Forklift(ForkliftControlActivity.this, get3Digit(m3Speed.getText().toString()));
            }
        });

        // Set Negative Button
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        // Create the Alert dialog
        builder.show();
    }

    // left-pads one or two digit values with zeros to three digits
    String get3Digit(String value) {
        // Lengths zero to two are padded. "7" becomes "007", "42" becomes "042" and "" becomes
        // "000", while "255" and any longer text come back unchanged. Every speed field in a frame
        // is three characters wide, so the frame layout stays fixed only when the input has up to
        // three digits.
        int length = value.length();
        if(length == 2) {
            value = "0" + value;
        } else if(length == 1) {
            value = "00" + value;
        } else if(length == 0) {
            value = "000";
        }
        return value;
    }

    @Override
    public void onDestroy() {
        // The link is closed whenever the activity is destroyed, so it does not stay open after
        // this screen is gone.
        super.onDestroy();
        mBSC.disconnect();
    }

    /**
     * Also called directly by the menu handlers. With Bluetooth off it asks the user to enable it
     * (request 385); with it on, it sets up and starts the service only if it is not already
     * available, so repeated calls do not restart it.
     */
    public void onStart() {
        super.onStart();
        if (!mBSC.isBluetoothEnabled()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // The result comes back in onActivityResult with code 385, which then starts the
            // service and opens the device list.
            startActivityForResult(intent, 385);  // request enable bluetooth
        } else {
            if (!mBSC.isServiceAvailable()) {
                mBSC.setupService();
                mBSC.startService(false);  // not an android device
            }
        }
    }

    /**
     * Sets the connection target type and opens DeviceList; the chosen device returns under
     * request code 384.
     */
    public void setup() {
        mBSC.setDeviceTarget(false);  // not an android device
        Intent intent = new Intent(getApplicationContext(), DeviceList.class);
        startActivityForResult(intent, 384);  // request connect device
    }

    /**
     * Handles the device pick (384) and the enable request (385). Results with other codes, or a
     * cancelled device pick, are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 384) {
            if(resultCode == Activity.RESULT_OK) {
                // The returned intent is passed straight to connect, and success or failure then
                // arrives through the connection listener set in onCreate.
                mBSC.connect(data);
            }
        } else if(requestCode == 385) {
            if(resultCode == Activity.RESULT_OK) {
                // onStart skipped starting the service because Bluetooth was off at the time, so
                // it is started here before the device list opens.
                mBSC.setupService();
                mBSC.startService(false);
                setup();
            } else {
                // A refused enable request only shows a snackbar; later taps on the menu items
                // will ask again through onStart.
                Snacky.builder()
                        .setActivity(ForkliftControlActivity.this)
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
