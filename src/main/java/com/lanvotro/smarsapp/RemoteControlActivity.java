/*
 * Turns arrow, stop and horn buttons into short text commands and sends them over a Bluetooth
 * serial link through a BluetoothSPP instance. Each command is a letter, then two three-digit
 * motor speeds, then "\r\n", for example "F200200\r\n". The pressed flags of the four arrow
 * ImageButtons hold the current drive state, and every touch handler and buttonStatusOnLockPressed
 * reads them to pick the next command. A switch chooses between two modes: in hold mode a command
 * is sent while an arrow is held, and in lock mode each tap toggles an arrow on or off. Menu
 * dialogs store the forward and backward speed pairs in Preferences, and the menu also toggles the
 * connection, using a remembered address or the DeviceList picker.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;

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

public class RemoteControlActivity extends AppCompatActivity {
    /**
     * Created once in onCreate. Every send is guarded by getServiceState() == STATE_CONNECTED, and
     * onDestroy disconnects it.
     */
    BluetoothSPP mBSC;
    /**
     * Assigned only in onCreateOptionsMenu. The item with id connect is shown while connected and
     * the disconnect item while not. The connection callbacks flip them, and both items lead to
     * the same toggle in onOptionsItemSelected.
     */
    MenuItem imConnect, imDisconnect;
    InterstitialAd mInterstitialAd;
    AdRequest request;
    AlertDialog.Builder builder;
    AlertDialog alert;

    String addressBT;

    LayoutInflater layoutInflater;
    View dialogView;
    Vibrator vib;

    /**
     * The four arrow buttons' isPressed flags are the shared drive state. The touch handlers set
     * and clear them by hand, and every command builder reads them to detect a held or latched
     * combination such as up plus right.
     */
    ImageButton imgBtnUp, imgBtnDown, imgBtnRight, imgBtnLeft, imgBtnStop, imgBtnHorn;
    /**
     * These layouts, not the ImageButtons, carry the touch listeners. Disabling a layout means the
     * platform no longer calls its OnTouchListener, which is how holding one arrow blocks its
     * opposite and how the stop pad is switched off outside lock mode.
     */
    LinearLayout lyrImgBtnUp, lyrImgBtnDown, lyrImgBtnRight, lyrImgBtnLeft, lyrImgBtnStop;
    Switch swLockPress;
    /**
     * Pending vibration choice while the feedback dialog is open. It is written to Preferences
     * only when SAVE is pressed.
     */
    boolean vibFb;

    /**
     * Either "F" or "B", set just before adjustDialog opens. It chooses which preference pair the
     * dialog loads and saves, and it is the first letter of the test-run command.
     */
    String actCommand = "F";

    /**
     * Rebound to fresh views each time adjustDialog inflates its layout. The dialog's touch and
     * save listeners read whichever instances were bound last.
     */
    private EditText m1Speed = null;
    private EditText m2Speed = null;
    private ImageButton btnTestRun = null;
    LinearLayout lyrTestRun;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A LayoutInflater accepts a factory only once, so the Iconics factory, wrapping the
        // AppCompat delegate, must be installed before super.onCreate, where AppCompat would
        // otherwise install its own.
        LayoutInflater inflater = getLayoutInflater();
        LayoutInflaterCompat.setFactory(inflater, new IconicsLayoutInflater(getDelegate()));
        super.onCreate(savedInstanceState);

        // The themes must be applied before onCreateView calls setContentView, so that the layout
        // inflates with them.
        Preferences.applySettingsTheme(this);
        Preferences.applySettingsCodeviewTheme(this);
        onCreateView();

        mBSC = new BluetoothSPP(this);

        // Without a Bluetooth adapter there is nothing to drive, so an error is shown and the
        // activity closes.
        if(!mBSC.isBluetoothAvailable()) {
            Snacky.builder()
                    .setActivity(this)
                    .setBackgroundColor(getResources().getColor(R.color.red30))
                    .setText(getString(R.string.bluetooth_not_available))
                    .setDuration(Snacky.LENGTH_SHORT)
                    .setIcon(R.drawable.ic_error)
                    .build()
                    .show();
            // finish only schedules the close, and the rest of onCreate still runs.
            finish();
        }

        if (mBSC.getServiceState() != BluetoothSPP.STATE_CONNECTED) {
            getSupportActionBar().setSubtitle(R.string.not_connect);
        }

        mBSC.setOnDataReceivedListener(new BluetoothSPP.OnDataReceivedListener() {
            @Override
            public void onDataReceived(byte[] data, String message) {

            }
        });

        mBSC.setBluetoothConnectionListener(new BluetoothSPP.BluetoothConnectionListener() {
            // The subtitle is also stored in Preferences so that onConfigurationChanged can
            // restore it after the toolbar is rebuilt.
            @Override
            public void onDeviceDisconnected() {
                getSupportActionBar().setSubtitle(getString(R.string.not_connect));
                Preferences.setSubTitle(RemoteControlActivity.this, getString(R.string.not_connect));
                imConnect.setVisible(false);
                imDisconnect.setVisible(true);
            }

            @Override
            public void onDeviceConnectionFailed() {
                Snacky.builder()
                        .setActivity(RemoteControlActivity.this)
                        .setBackgroundColor(getResources().getColor(R.color.red30))
                        .setText(getString(R.string.connection_failed))
                        .setDuration(Snacky.LENGTH_SHORT)
                        .setIcon(R.drawable.ic_error)
                        .build()
                        .show();
                addressBT = null;
            }

            @Override
            public void onDeviceConnected(String name, String address) {
                // Remembers the address so that a later menu tap can reconnect without the device
                // list. A failed connection clears it.
                addressBT = address;
                getSupportActionBar().setSubtitle(name);
                Preferences.setSubTitle(RemoteControlActivity.this, name);
                imConnect.setVisible(true);
                imDisconnect.setVisible(false);
                Snacky.builder()
                        .setActivity(RemoteControlActivity.this)
                        .setBackgroundColor(getResources().getColor(R.color.green30))
                        .setText(getString(R.string.device_connected))
                        .setDuration(Snacky.LENGTH_SHORT)
                        .setIcon(R.drawable.ic_check)
                        .build()
                        .show();

                // An interstitial is loaded on each successful connection. It is shown only if the
                // purchase check below attached the listener, because show is called nowhere else.
                mInterstitialAd.loadAd(request);
            }
        });

        // mInterstitialAd is assigned after the connection listener that uses it. In this class
        // connect is only started from the menu or from onActivityResult, both of which run after
        // onCreate has finished.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        request = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("812F5F07993C4FC786DB5B05AA4783C0")
                .addTestDevice("D6A9DEA4F6C32D642B6A4EBEDDE14FA8")
                .addTestDevice("53CE913F030A29C450F329D13C6A47C2")
                .build();

        // The ad listener is attached only when the purchase check fails, and READY_TO_PURCHASE
        // records the outcome as a static flag on MainActivity. When the item is purchased, ads
        // may still load on connect but are not shown.
        if (!MainActivity.bp.isPurchased("purchase.smarsapp")) {
            Log.d("inapp comment", "iklan dipasang #1");

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The isLoaded check guards show, which is called as soon as loading finishes.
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
     * Inflates the layout and then binds every view field, icon and listener. onCreate calls it,
     * and onConfigurationChanged calls it again, so each run replaces all the view references and
     * must leave a complete, consistent set of handlers.
     */
    private void onCreateView() {
        setContentView(R.layout.activity_remote_control);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // setSupportActionBar is given a new toolbar on each call, so the subtitle is not kept.
        // onCreate and onConfigurationChanged set it again afterwards.
        getSupportActionBar().setTitle("SMARS App - Remote Control");
        // Iconics is initialised and the GoogleMaterial font registered here because the test-run
        // icon in adjustDialog uses a GoogleMaterial glyph.
        Iconics.init(getApplicationContext());
        Iconics.registerFont(new GoogleMaterial());

        imgBtnUp = findViewById(R.id.imgBtnUp);
        imgBtnDown = findViewById(R.id.imgBtnDown);
        imgBtnRight = findViewById(R.id.imgBtnRight);
        imgBtnLeft = findViewById(R.id.imgBtnLeft);
        imgBtnStop =  findViewById(R.id.imgBtnStop);
        imgBtnHorn = findViewById(R.id.imgBtnHorn);

        lyrImgBtnUp =  findViewById(R.id.lyrBtnUp);
        lyrImgBtnDown = findViewById(R.id.lyrBtnDown);
        lyrImgBtnRight = findViewById(R.id.lyrBtnRight);
        lyrImgBtnLeft = findViewById(R.id.lyrBtnLeft);
        lyrImgBtnStop =  findViewById(R.id.lyrBtnStop);

        swLockPress = findViewById(R.id.swLockPress);
        // The saved mode is restored before the change listener is attached further down.
        // Restoring it therefore does not write the preference back or send a stop command.
        swLockPress.setChecked(Preferences.getLockPress(this));
        // The switch label colour follows the active theme. Dark is checked first, then black, and
        // light is the fallback.
        if (Preferences.darkThemeEnabled(this)) {
            swLockPress.setTextColor(getResources().getColor(R.color.for_dark));
        } else if (Preferences.blackThemeEnabled(this)) {
            swLockPress.setTextColor(getResources().getColor(R.color.for_black));
        } else {
            swLockPress.setTextColor(getResources().getColor(R.color.for_light));
        }

        vib = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);

        IconicsDrawable iconUp = new IconicsDrawable(this)
                .icon(FontAwesome.Icon.faw_arrow_circle_up)
                .color(Color.WHITE)
                .sizeDp(48);
        IconicsDrawable iconDown = new IconicsDrawable(this)
                .icon(FontAwesome.Icon.faw_arrow_circle_down)
                .color(Color.WHITE)
                .sizeDp(48);
        IconicsDrawable iconRight = new IconicsDrawable(this)
                .icon(FontAwesome.Icon.faw_arrow_circle_right)
                .color(Color.WHITE)
                .sizeDp(48);
        IconicsDrawable iconLeft = new IconicsDrawable(this)
                .icon(FontAwesome.Icon.faw_arrow_circle_left)
                .color(Color.WHITE)
                .sizeDp(48);
        IconicsDrawable iconStop = new IconicsDrawable(this)
                .icon(CommunityMaterial.Icon.cmd_alert_octagon)
                .color(Color.WHITE)
                .sizeDp(48);
        IconicsDrawable iconHorn = new IconicsDrawable(this)
                .icon(CommunityMaterial.Icon.cmd_bullhorn)
                .color(Color.WHITE)
                .sizeDp(30);

        imgBtnUp.setImageDrawable(iconUp);
        imgBtnDown.setImageDrawable(iconDown);
        imgBtnRight.setImageDrawable(iconRight);
        imgBtnLeft.setImageDrawable(iconLeft);
        // The stop pad uses a background drawable on its layout rather than an icon on imgBtnStop.
        lyrImgBtnStop.setBackground(getResources().getDrawable(R.drawable.ic_smars_group_wh));
        imgBtnHorn.setImageDrawable(iconHorn);

        // This repeats the switch listener's enable logic because that listener is not attached
        // yet. Outside lock mode the stop pad is disabled and dimmed to 40% opacity, so its touch
        // listener never fires.
        if (swLockPress.isChecked())
        {
            imgBtnStop.setEnabled(true);
            lyrImgBtnStop.setEnabled(true);
            lyrImgBtnStop.setAlpha(1f);
        } else {
            imgBtnStop.setEnabled(false);
            lyrImgBtnStop.setEnabled(false);
            lyrImgBtnStop.setAlpha(0.4f);
        }

        // The horn sends a lone "H\r\n" with no speed digits. With no connection it shows a notice
        // instead, after the optional 50 ms vibration.
        imgBtnHorn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Preferences.getVibFeed(RemoteControlActivity.this)) {
                    vib.vibrate(50);
                }
                if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                    mBSC.send("H" + "\r\n");
                    Log.d("qwer", "H" + "\r\n");
                } else {
                    Snacky.builder()
                            .setActivity(RemoteControlActivity.this)
                            .setBackgroundColor(getResources().getColor(R.color.red30))
                            .setText(getString(R.string.bluetooth_not_connect))
                            .setDuration(Snacky.LENGTH_SHORT)
                            .setIcon(R.drawable.ic_info)
                            .build()
                            .show();
                }
            }
        });

        swLockPress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The mode is persisted immediately so that the next onCreateView restores it,
                // including the rebuild in onConfigurationChanged.
                Preferences.setLockPress(RemoteControlActivity.this, isChecked);

                if (isChecked)
                {
                    imgBtnStop.setEnabled(true);
                    lyrImgBtnStop.setEnabled(true);
                    Log.d("qwer", "IS CHECKED");
                    lyrImgBtnStop.setAlpha(1f);
                } else {
                    // Leaving lock mode clears every latched arrow and, when connected, sends
                    // "S\r\n". A latched drive command would otherwise keep going with no button
                    // left held.
                    imgBtnStop.setEnabled(false);
                    lyrImgBtnStop.setEnabled(false);
                    lyrImgBtnStop.setAlpha(0.4f);
                    imgBtnUp.setPressed(false);
                    imgBtnDown.setPressed(false);
                    imgBtnLeft.setPressed(false);
                    imgBtnRight.setPressed(false);
                    if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                        String stopState = "S" + "\r\n";
                        mBSC.send(stopState);
                        Log.d("qwer", stopState);
                    }
                    Log.d("qwer", "IS UNCHECKED");
                }
            }
        });

        // Hold-mode forward: pressing sends a forward command and releasing sends a stop or the
        // remaining turn. In lock mode a press only toggles the arrow through
        // buttonStatusOnLockPressed, and the release is ignored.
        lyrImgBtnUp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        if (Preferences.getVibFeed(RemoteControlActivity.this)) {
                            vib.vibrate(50);
                        }

                        if (swLockPress.isChecked()) {
                            buttonStatusOnLockPressed("up");
                        } else {
                            // The pressed flag is set by hand because the touch is handled on the
                            // layout, not the button. Disabling the down layout stops forward and
                            // backward from being held together.
                            imgBtnUp.setPressed(true);
                            imgBtnDown.setEnabled(false);
                            imgBtnDown.setPressed(false);
                            lyrImgBtnDown.setEnabled(false);
                            if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                                // Holding right while pressing up slows motor 2 to 30% of its
                                // saved forward speed. With saved "200" and "200", 200 * 0.3 = 60,
                                // padded to "060", which sends "F200060\r\n". The saved values
                                // must parse as integers for Integer.valueOf.
                                if (imgBtnRight.isPressed()) {
                                    String m1 = Preferences.getForwardM1Remote(RemoteControlActivity.this);
                                    int m2Speed = (int) (Integer.valueOf(Preferences.getForwardM2Remote(RemoteControlActivity.this))*0.3);
                                    String command = "F" + m1 + get3Digit(String.valueOf(m2Speed));
                                    command += "\r\n";
                                    mBSC.send(command);
                                    Log.d("qwer", command);
                                } else if (imgBtnLeft.isPressed()) {
                                    // This mirror case slows motor 1 instead. With saved "200" and
                                    // "200" it sends "F060200\r\n".
                                    int m1Speed = (int) (Integer.valueOf(Preferences.getForwardM1Remote(RemoteControlActivity.this))*0.3);
                                    String m1 = get3Digit(String.valueOf(m1Speed));
                                    String command = "F" + m1 + Preferences.getForwardM2Remote(RemoteControlActivity.this);
                                    command += "\r\n";
                                    mBSC.send(command);
                                    Log.d("qwer", command);
                                } else {
                                    String command = "F" + Preferences.getForwardM1Remote(RemoteControlActivity.this) + Preferences.getForwardM2Remote(RemoteControlActivity.this);
                                    command += "\r\n";
                                    mBSC.send(command);
                                    Log.d("qwer", command);
                                }
                            } else {
                                Snacky.builder()
                                        .setActivity(RemoteControlActivity.this)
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
                    }
                    case MotionEvent.ACTION_CANCEL:
                    // The opposite arrow is re-enabled in both modes. In hold mode, releasing up
                    // while a side arrow is still held switches to that full-speed turn, "R255255"
                    // or "L255255", and otherwise sends "S".
                    case MotionEvent.ACTION_UP: {
                        imgBtnDown.setEnabled(true);
                        lyrImgBtnDown.setEnabled(true);
                        if (!swLockPress.isChecked()) {
                            imgBtnUp.setPressed(false);
                            if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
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
                                        mBSC.send("S" + "\r\n");
                                    }
                                }
                            }
                            Log.d("qwer", "UP RELEASED");
                        }
                        return true;
                    }
                }
                // Any other action, such as ACTION_MOVE, falls through here and sends nothing.
                return false;
            }
        });

        // Hold-mode backward mirrors the up handler, using the saved backward speeds, the "B"
        // letter and the up arrow as the locked-out opposite.
        lyrImgBtnDown.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        if (Preferences.getVibFeed(RemoteControlActivity.this)) {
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
                                if (imgBtnRight.isPressed()) {
                                    String m1 = Preferences.getBackwardM1Remote(RemoteControlActivity.this);
                                    // Backward with right held: saved "150" and "100" give 100 *
                                    // 0.3 = 30, so "B150030\r\n" is sent.
                                    int m2Speed = (int) (Integer.valueOf(Preferences.getBackwardM2Remote(RemoteControlActivity.this)) * 0.3);
                                    String command = "B" + m1 + get3Digit(String.valueOf(m2Speed));
                                    command += "\r\n";
                                    mBSC.send(command);
                                    Log.d("qwer", command);
                                } else if (imgBtnLeft.isPressed()) {
                                    int m1Speed = (int) (Integer.valueOf(Preferences.getBackwardM1Remote(RemoteControlActivity.this)) * 0.3);
                                    String m1 = get3Digit(String.valueOf(m1Speed));
                                    String command = "B" + m1 + Preferences.getBackwardM2Remote(RemoteControlActivity.this);
                                    command += "\r\n";
                                    mBSC.send(command);
                                    Log.d("qwer", command);
                                } else {
                                    String command = "B" + Preferences.getBackwardM1Remote(RemoteControlActivity.this) + Preferences.getBackwardM2Remote(RemoteControlActivity.this);
                                    command += "\r\n";
                                    mBSC.send(command);
                                    Log.d("qwer", command);
                                }
                            } else {
                                Snacky.builder()
                                        .setActivity(RemoteControlActivity.this)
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
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        // Releasing down follows the same rules as releasing up. A still-held side
                        // arrow becomes a full-speed turn, and otherwise "S" is sent.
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
                                    mBSC.send("S" + "\r\n");
                                }
                            }
                            Log.d("qwer", "DOWN RELEASED");
                        }
                        return true;
                    }
                }
                return false;
            }
        });

        // Hold-mode left. Combined with a held up or down arrow it slows motor 1 to 30% of the
        // saved speed for that direction. On its own it sends the fixed full-speed turn "L255255".
        lyrImgBtnLeft.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        if (Preferences.getVibFeed(RemoteControlActivity.this)) {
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
                                if (imgBtnUp.isPressed()) {
                                    // With up held and saved forward "255" and "200", 255 * 0.3 =
                                    // 76.5, truncated to 76, which sends "F076200\r\n".
                                    int m1Speed = (int) (Integer.valueOf(Preferences.getForwardM1Remote(RemoteControlActivity.this))*0.3);
                                    String m1 = get3Digit(String.valueOf(m1Speed));
                                    String command = "F" + m1 + Preferences.getForwardM2Remote(RemoteControlActivity.this);
                                    command += "\r\n";
                                    mBSC.send(command);
                                    Log.d("qwer", command);
                                } else if (imgBtnDown.isPressed()) {
                                    int m1Speed = (int) (Integer.valueOf(Preferences.getBackwardM1Remote(RemoteControlActivity.this))*0.3);
                                    String m1 = get3Digit(String.valueOf(m1Speed));
                                    String command = "B" + m1 + Preferences.getBackwardM2Remote(RemoteControlActivity.this);
                                    command += "\r\n";
                                    mBSC.send(command);
                                    Log.d("qwer", command);
                                } else {
                                    String command = "L255255" + "\r\n";
                                    mBSC.send(command);
                                    Log.d("qwer", command);
                                }
                            } else {
                                Snacky.builder()
                                        .setActivity(RemoteControlActivity.this)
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
                    }
                    case MotionEvent.ACTION_CANCEL:
                    // Unlike up and down, this case has no braces, but it still returns true
                    // before reaching the final return.
                    case MotionEvent.ACTION_UP:
                        imgBtnRight.setEnabled(true);
                        lyrImgBtnRight.setEnabled(true);
                        // Releasing left while up or down is still held restores that direction at
                        // both saved full speeds. With no arrow held, the robot stops.
                        if (!swLockPress.isChecked()) {
                            imgBtnLeft.setPressed(false);
                            if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                                if (imgBtnUp.isPressed()) {
                                    String command = "F" + Preferences.getForwardM1Remote(RemoteControlActivity.this) + Preferences.getForwardM2Remote(RemoteControlActivity.this);
                                    command += "\r\n";
                                    mBSC.send(command);
                                    Log.d("qwer", command);
                                } else if (imgBtnDown.isPressed()) {
                                    String command = "B" + Preferences.getBackwardM1Remote(RemoteControlActivity.this) + Preferences.getBackwardM2Remote(RemoteControlActivity.this);
                                    command += "\r\n";
                                    mBSC.send(command);
                                    Log.d("qwer", command);
                                } else {
                                    String command = "S" + "\r\n";
                                    mBSC.send(command);
                                }
                                Log.d("qwer", "LEFT RELEASED");
                            }
                        }
                        return true;
                }
                return false;
            }
        });

        // Hold-mode right mirrors the left handler, except that the 30% reduction applies to motor
        // 2 and the lone command is "R255255".
        lyrImgBtnRight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        if (Preferences.getVibFeed(RemoteControlActivity.this)) {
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
                                if (imgBtnUp.isPressed()) {
                                    String m1 = Preferences.getForwardM1Remote(RemoteControlActivity.this);
                                    // With up held and saved forward "200" and "255", 255 * 0.3 =
                                    // 76.5, truncated to 76, which sends "F200076\r\n".
                                    int m2Speed = (int) (Integer.valueOf(Preferences.getForwardM2Remote(RemoteControlActivity.this))*0.3);
                                    String command = "F" + m1 + get3Digit(String.valueOf(m2Speed));
                                    command += "\r\n";
                                    mBSC.send(command);
                                    Log.d("qwer", command);
                                } else if (imgBtnDown.isPressed()) {
                                    String m1 = Preferences.getBackwardM1Remote(RemoteControlActivity.this);
                                    int m2Speed = (int) (Integer.valueOf(Preferences.getBackwardM2Remote(RemoteControlActivity.this))*0.3);
                                    String command = "B" + m1 + get3Digit(String.valueOf(m2Speed));
                                    command += "\r\n";
                                    mBSC.send(command);
                                    Log.d("qwer", command);
                                } else {
                                    String command = "R255255" + "\r\n";
                                    mBSC.send(command);
                                    Log.d("qwer", command);
                                }
                            } else {
                                Snacky.builder()
                                        .setActivity(RemoteControlActivity.this)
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
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        imgBtnLeft.setEnabled(true);
                        lyrImgBtnLeft.setEnabled(true);
                        if (!swLockPress.isChecked()) {
                            imgBtnRight.setPressed(false);
                            if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                                if (imgBtnUp.isPressed()) {
                                    String command = "F" + Preferences.getForwardM1Remote(RemoteControlActivity.this) + Preferences.getForwardM2Remote(RemoteControlActivity.this);
                                    command += "\r\n";
                                    mBSC.send(command);
                                    Log.d("qwer", command);
                                } else if (imgBtnDown.isPressed()) {
                                    String command = "B" + Preferences.getBackwardM1Remote(RemoteControlActivity.this) + Preferences.getBackwardM2Remote(RemoteControlActivity.this);
                                    command += "\r\n";
                                    mBSC.send(command);
                                    Log.d("qwer", command);
                                } else {
                                    String command = "S" + "\r\n";
                                    mBSC.send(command);
                                }
                                Log.d("qwer", "RIGHT RELEASED");
                            }
                        }
                        return true;
                }
                return false;
            }
        });

        // Stop clears all four arrow flags on every press. It sends "S" only in lock mode, and
        // outside lock mode its layout is disabled anyway.
        lyrImgBtnStop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        if (Preferences.getVibFeed(RemoteControlActivity.this)) {
                            vib.vibrate(50);
                        }

                        imgBtnStop.setPressed(true);
                        imgBtnUp.setPressed(false);
                        imgBtnDown.setPressed(false);
                        imgBtnRight.setPressed(false);
                        imgBtnLeft.setPressed(false);

                        // The arrows are cleared before the mode check so that latched lock-mode
                        // state is released even when the link is down and only the notice
                        // appears.
                        if (swLockPress.isChecked()) {
                            if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                                String stop = "S" + "\r\n";
                                mBSC.send(stop);
                                Log.d("qwer", stop);
                            } else {
                                Snacky.builder()
                                        .setActivity(RemoteControlActivity.this)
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
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // Only the stop button's own pressed look is undone on release. The arrows
                        // stay cleared.
                        imgBtnStop.setPressed(false);
                        return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Re-inflates the layout and rebinds every view field and listener. The switch is
        // restored from Preferences and the latched lock-press states from the old views.
        boolean up = imgBtnUp.isPressed(), down = imgBtnDown.isPressed(), right = imgBtnRight.isPressed(), left = imgBtnLeft.isPressed();
        onCreateView();
        if (swLockPress.isChecked()) {
            // Latched arrows carry over to the new views, so the next tap releases them.
            imgBtnUp.setPressed(up); imgBtnDown.setPressed(down); imgBtnRight.setPressed(right); imgBtnLeft.setPressed(left);
        }

        // The new toolbar has lost its subtitle. When connected it is restored from the name saved
        // by the connection callback, and otherwise the not-connected text is used.
        if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
            getSupportActionBar().setSubtitle(Preferences.getSubTitle(this));
        } else {
            getSupportActionBar().setSubtitle(R.string.not_connect);
        }
    }

    /**
     * Lock-mode tap handler. It toggles the named arrow, clears the opposite one, and then builds
     * one command from the combined state of all four flags. Up is checked before down, and a side
     * arrow either reduces one motor to 30% or, when alone, gives a full-speed turn.
     */
    void buttonStatusOnLockPressed(String press){
        // The four words share no substring, so each call toggles exactly one arrow. Tapping up
        // while down is latched sets up and releases down.
        if (press.contains("up")){
            imgBtnUp.setPressed(!imgBtnUp.isPressed());

            if (imgBtnDown.isPressed()) {
                imgBtnDown.setPressed(false);
            }
        }

        if (press.contains("down")){
            imgBtnDown.setPressed(!imgBtnDown.isPressed());

            if (imgBtnUp.isPressed()) {
                imgBtnUp.setPressed(false);
            }
        }

        if (press.contains("right")){
            imgBtnRight.setPressed(!imgBtnRight.isPressed());

            if (imgBtnLeft.isPressed()) {
                imgBtnLeft.setPressed(false);
            }
        }

        if (press.contains("left")){
            imgBtnLeft.setPressed(!imgBtnLeft.isPressed());

            if (imgBtnRight.isPressed()) {
                imgBtnRight.setPressed(false);
            }
        }

        // Example: tap up, then right, with saved forward "200" and "200". The first tap sends
        // "F200200\r\n" and the second "F200060\r\n". Tapping right again unlatches it and goes
        // back to "F200200\r\n".
        if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
            if (imgBtnUp.isPressed()) {
                if (imgBtnRight.isPressed()) {
                    String m1 = Preferences.getForwardM1Remote(RemoteControlActivity.this);
                    int m2Speed = (int) (Integer.valueOf(Preferences.getForwardM2Remote(RemoteControlActivity.this))*0.3);
                    String command = "F" + m1 + get3Digit(String.valueOf(m2Speed));
                    command += "\r\n";
                    mBSC.send(command);
                    Log.d("qwer", command);
                } else if (imgBtnLeft.isPressed()) {
                    int m1Speed = (int) (Integer.valueOf(Preferences.getForwardM1Remote(RemoteControlActivity.this))*0.3);
                    String m1 = get3Digit(String.valueOf(m1Speed));
                    String command = "F" + m1 + Preferences.getForwardM2Remote(RemoteControlActivity.this);
                    command += "\r\n";
                    mBSC.send(command);
                    Log.d("qwer", command);
                } else {
                    String command = "F" + Preferences.getForwardM1Remote(RemoteControlActivity.this) + Preferences.getForwardM2Remote(RemoteControlActivity.this);
                    command += "\r\n";
                    mBSC.send(command);
                    Log.d("qwer", command);
                }
            } else if (imgBtnDown.isPressed()) {
                if (imgBtnRight.isPressed()) {
                    String m1 = Preferences.getBackwardM1Remote(RemoteControlActivity.this);
                    int m2Speed = (int) (Integer.valueOf(Preferences.getBackwardM2Remote(RemoteControlActivity.this))*0.3);
                    String command = "B" + m1 + get3Digit(String.valueOf(m2Speed));
                    command += "\r\n";
                    mBSC.send(command);
                    Log.d("qwer", command);
                } else if (imgBtnLeft.isPressed()) {
                    int m1Speed = (int) (Integer.valueOf(Preferences.getBackwardM1Remote(RemoteControlActivity.this))*0.3);
                    String m1 = get3Digit(String.valueOf(m1Speed));
                    String command = "B" + m1 + Preferences.getBackwardM2Remote(RemoteControlActivity.this);
                    command += "\r\n";
                    mBSC.send(command);
                    Log.d("qwer", command);
                } else {
                    String command = "B" + Preferences.getBackwardM1Remote(RemoteControlActivity.this) + Preferences.getBackwardM2Remote(RemoteControlActivity.this);
                    command += "\r\n";
                    mBSC.send(command);
                    Log.d("qwer", command);
                }
            } else {
                if (imgBtnRight.isPressed()) {
                    String command = "R255255" + "\r\n";
                    mBSC.send(command);
                    Log.d("qwer", command);
                } else if (imgBtnLeft.isPressed()) {
                    String command = "L255255" + "\r\n";
                    mBSC.send(command);
                    Log.d("qwer", command);
                } else {
                    // With all four arrows released, for instance after the same arrow is tapped
                    // twice, a stop is sent.
                    mBSC.send("S" + "\r\n");
                    Log.d("qwer", "S" + "\r\n");
                }
            }
        } else {
            // The toggles above have already been applied, so the buttons show the new latched
            // state even though nothing was sent.
            Snacky.builder()
                    .setActivity(RemoteControlActivity.this)
                    .setBackgroundColor(getResources().getColor(R.color.red30))
                    .setText(getString(R.string.bluetooth_not_connect))
                    .setDuration(Snacky.LENGTH_SHORT)
                    .setIcon(R.drawable.ic_info)
                    .build()
                    .show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater=getMenuInflater();
        inflater.inflate(R.menu.remote_menu,menu);
        imConnect =  menu.findItem(R.id.connect);
        imDisconnect =  menu.findItem(R.id.disconnect);

        // The menu can be rebuilt at any time, so item visibility is taken from the live
        // connection state rather than from the last callback.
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
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        if(item.getItemId()==R.id.connect || item.getItemId()==R.id.disconnect) {
            // onStart is called directly so that a disabled adapter triggers the enable request
            // and the serial service is set up before the connection is toggled.
            onStart();
            if(mBSC.getServiceState()==BluetoothSPP.STATE_CONNECTED) {
                mBSC.disconnect();
            } else {
                // With no remembered address the DeviceList picker opens, and only if Bluetooth is
                // already on. Otherwise the remembered address is used to reconnect straight away.
                if (addressBT == null) {
                    // With Bluetooth off, the list opens once it is turned on (request 385).
                    if (mBSC.isBluetoothEnabled()) setup();
                } else {
                    mBSC.connect(addressBT);
                }
            }
            return true;
        }


        // actCommand must be set before adjustDialog runs, because the dialog reads it to choose
        // its title, its preference pair and its test command.
        if(item.getItemId()==R.id.adj_forward) {
            actCommand = "F";
            adjustDialog();
        } else if (item.getItemId()==R.id.adj_bacward) {
            actCommand = "B";
            adjustDialog();
        }

        if (item.getItemId()==R.id.im_feedback_switch) {
            feedbackSwitch();
        }

        // The adjust and feedback items fall through to the superclass result instead of returning
        // true.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a one-item check list for vibration feedback. Toggling the item only changes vibFb,
     * and SAVE persists it. CANCEL, or dismissing the dialog, leaves the stored preference
     * unchanged.
     */
    private void feedbackSwitch() {
        final CharSequence fb[] = new CharSequence[]{"Vibration"};

        vibFb = Preferences.getVibFeed(this);

        if (!Preferences.darkThemeEnabled(this) && !Preferences.blackThemeEnabled(this)) {
            builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        } else {
            builder = new AlertDialog.Builder(this, R.style.AlertDialogThemeDark);
        }
        builder.setTitle("Feedback switch");
        builder.setMultiChoiceItems(fb, new boolean[]{vibFb}, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // Index 0 is the only entry, the "Vibration" item.
                if(which == 0) {
                    vibFb = isChecked;
                }
            }
        });
        builder.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Preferences.setVibFeed(RemoteControlActivity.this, vibFb);
                Log.d("qwer-e", "vib: " + vibFb);
            }
        }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Builds the speed adjustment dialog for the direction in actCommand. It prefills both fields
     * from Preferences, bounds them with a MinMaxFilter from "0" to "255", offers a hold-to-test
     * pad, and saves padded values on SAVE.
     */
    void adjustDialog() {
        if (!Preferences.darkThemeEnabled(this) && !Preferences.blackThemeEnabled(this)) {
            builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        } else {
            builder = new AlertDialog.Builder(this, R.style.AlertDialogThemeDark);
        }
        layoutInflater = getLayoutInflater();
        // The layout is inflated with no parent because the AlertDialog supplies its own container
        // when setView is used.
        dialogView = layoutInflater.inflate(R.layout.dialog_adjust_remote, null);
        builder.setView(dialogView);
        builder.setCancelable(true);

        m1Speed = dialogView.findViewById(R.id.m1Speed);
        m2Speed = dialogView.findViewById(R.id.m2Speed);
        btnTestRun = dialogView.findViewById(R.id.testRun);
        lyrTestRun = dialogView.findViewById(R.id.lyrTestRun);

        if (actCommand.equals("F")) {
            builder.setTitle("Adjust Move Forward");
            m1Speed.setText(Preferences.getForwardM1Remote(RemoteControlActivity.this));
            m2Speed.setText(Preferences.getForwardM2Remote(RemoteControlActivity.this));
        } else if (actCommand.equals("B")) {
            builder.setTitle("Adjust Move Backward");
            m1Speed.setText(Preferences.getBackwardM1Remote(RemoteControlActivity.this));
            m2Speed.setText(Preferences.getBackwardM2Remote(RemoteControlActivity.this));
        }

        m1Speed.setFilters(new InputFilter[]{new MinMaxFilter("0", "255")});
        m2Speed.setFilters(new InputFilter[]{new MinMaxFilter("0", "255")});

        IconicsDrawable iconTestRun = new IconicsDrawable(this)
                .icon(GoogleMaterial.Icon.gmd_directions_run)
                .color(Color.WHITE)
                .sizeDp(24);
        btnTestRun.setImageDrawable(iconTestRun);

        // The test pad drives with the values typed in the dialog, before they are saved. Holding
        // sends the command and releasing sends "S".
        lyrTestRun.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        btnTestRun.setPressed(true);
                        if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                            // Fields are padded before sending. For example, actCommand "B" with
                            // "7" and "45" sends "B007045\r\n".
                            String commandCustom = actCommand + get3Digit(m1Speed.getText().toString()) + get3Digit(m2Speed.getText().toString());
                            commandCustom += "\r\n";
                            mBSC.send(commandCustom);
                        } else {
                            Snacky.builder()
                                    .setActivity(RemoteControlActivity.this)
                                    .setBackgroundColor(getResources().getColor(R.color.red30))
                                    .setText(getString(R.string.bluetooth_not_connect))
                                    .setDuration(Snacky.LENGTH_SHORT)
                                    .setIcon(R.drawable.ic_info)
                                    .build()
                                    .show();
                        }
                        return true;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        btnTestRun.setPressed(false);
                        // A cancelled touch also sends stop, so a gesture taken over by the dialog
                        // does not leave the test run going.
                        if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                            String stop = "S" + "\r\n";
                            mBSC.send(stop);
                        }
                        return true;
                }
                return false;
            }
        });

        builder.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Values are stored already padded to three characters. The drive handlers then
                // concatenate them directly into commands without padding them again.
                if (actCommand.equals("F")) {
                    Preferences.setForwardM1Remote(RemoteControlActivity.this, get3Digit(m1Speed.getText().toString()));
                    Preferences.setForwardM2Remote(RemoteControlActivity.this, get3Digit(m2Speed.getText().toString()));
                } else if (actCommand.equals("B")) {
                    Preferences.setBackwardM1Remote(RemoteControlActivity.this, get3Digit(m1Speed.getText().toString()));
                    Preferences.setBackwardM2Remote(RemoteControlActivity.this, get3Digit(m2Speed.getText().toString()));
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
     * Left-pads a speed to the three characters the command format needs: "7" becomes "007" and
     * "45" becomes "045", and an empty string "000". It only pads. One of three or more characters
     * is returned unchanged, so it never truncates.
     */
    String get3Digit(String s) {
        String m = s;
        if (s.length() == 2) {
            m = "0" + m;
        } else if (s.length() == 1) {
            m = "00" + m;
        } else if (s.length() == 0) {
            m = "000";
        }
        return m;
    }

    @Override
    public void onDestroy() {
        // Disconnecting when the activity is destroyed drops the link.
        super.onDestroy();
        mBSC.disconnect();
    }

    @Override
    public void onStart() {
        super.onStart();
        if(!mBSC.isBluetoothEnabled()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, 385);
        } else {
            if(!mBSC.isServiceAvailable()) {
                mBSC.setupService();
                mBSC.startService(false);
            }
        }
    }

    /**
     * Opens DeviceList for a device choice, whose result comes back with request code 384. It is
     * reached from the menu when no address is remembered, and after Bluetooth is enabled.
     */
    public void setup() {
        mBSC.setDeviceTarget(false);

        Intent intent = new Intent(getApplicationContext(), DeviceList.class);
        startActivityForResult(intent, 384);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 384: device picked from DeviceList, 385: Bluetooth enable request
        if(requestCode == 384) {
            // Only an OK result carries a chosen device. The intent is handed straight to connect,
            // and cancelling does nothing.
            if(resultCode == Activity.RESULT_OK)
                mBSC.connect(data);
        } else if(requestCode == 385) {
            // Once Bluetooth is on, the service is started here, because onStart skipped that step
            // while the adapter was off. The device picker then opens at once.
            if(resultCode == Activity.RESULT_OK) {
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
