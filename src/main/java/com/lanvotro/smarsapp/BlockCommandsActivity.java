/*
 * Shows twenty command blocks, each titled Move Forward, Turn Right, Turn Left or Stop, and sends
 * them as text lines over a Bluetooth serial link. onCreate reads each block's title from
 * Preferences and builds a model from it, with a serial code from GetSerialCodeBlock and an icon
 * from GetImageBlock. The same model objects sit in the block1 to block20 fields and in modelList,
 * which the adapter displays. Tapping a block opens blockDialog, whose choice goes through
 * setBlock to Preferences and the model. The adjust and stop dialogs save new speed and delay
 * values and rewrite every block holding that command's letter, while the play item sends all
 * twenty codes in order; onStart, setup and onActivityResult handle turning Bluetooth on, picking
 * a device and connecting.
 */
package com.lanvotro.smarsapp;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotro.smarsapp.bluetooth.BluetoothSPP;
import com.lanvotro.smarsapp.bluetooth.DeviceList;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import de.mateware.snacky.Snacky;

import java.util.ArrayList;

public class BlockCommandsActivity extends AppCompatActivity {
    /**
     * builder, layoutInflater and dialogView are shared by the three dialog methods, and each call
     * replaces them, so they only describe the most recently opened dialog.
     */
    AlertDialog.Builder builder;
    LayoutInflater layoutInflater;
    View dialogView;

    private Toolbar toolbar;
    /**
     * Menu items, null until onCreateOptionsMenu runs; onCreateOptionsMenu and the connection
     * listener toggle them so the connect item shows while connected and the disconnect item shows
     * otherwise.
     */
    MenuItem imConnect, imDisconnect;
    BluetoothSPP mBSC;
    /**
     * Address of the last connected device, or null when none has connected yet or the last
     * attempt failed; while it is set, the connect menu item reconnects to it directly instead of
     * opening the device list.
     */
    String addressBT;

    private RecyclerView recyclerView;
    private SimpleListCardsAdapter mAdapter;
    /**
     * Holds the same twenty objects as block1 to block20, in that order, so changing a field's
     * message, title or image changes the list entry the adapter shows at the matching position,
     * with block1 at position 0.
     */
    private ArrayList<AbstractModel> modelList = new ArrayList<>();
    AbstractModel block1, block2, block3, block4, block5, block6, block7, block8, block9, block10,
            block11, block12, block13, block14, block15, block16, block17, block18, block19, block20;
    /**
     * Views of the most recently inflated adjust or stop dialog; the dialog button listeners read
     * them at the moment a button is pressed.
     */
    private EditText m1Speed = null, m2Speed = null, actDelay = null, stopDelay = null;
    private Button testRun = null;
    private ImageButton ibForward = null, ibRight = null, ibLeft = null, ibStop = null;
    /**
     * The block-choice dialog from blockDialog, which each of its four image buttons dismisses
     * after storing a choice.
     */
    AlertDialog alert;


    /**
     * Built once in onCreate; request is reused for every ad load triggered by a new connection.
     */
    InterstitialAd mInterstitialAd;
    AdRequest request;

    /**
     * Command letter for the adjust dialogs, set by the menu handler before adjustDialog or
     * stopDialog opens. The dialog listeners read it when pressed, not when created, so it must
     * not change while a dialog is open.
     */
    String actCommand = "F";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Themes are applied before setContentView so the inflated layout picks them up.
        Preferences.applySettingsTheme(this);
        Preferences.applySettingsCodeviewTheme(this);

        setContentView(R.layout.activity_command_blocks);

        // setting toolbar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("SMARS App - Command Blocks");

        // BT Code
        mBSC = new BluetoothSPP(this);

        // Without a Bluetooth adapter the screen shows a red notice and closes itself.
        if (!mBSC.isBluetoothAvailable()) {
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

        // Only the not-connected subtitle is set here; the device-name subtitle comes from
        // onDeviceConnected.
        if (mBSC.getServiceState() != BluetoothSPP.STATE_CONNECTED) {
            getSupportActionBar().setSubtitle(R.string.not_connect);
        }

        // Incoming data is ignored
        mBSC.setOnDataReceivedListener(new BluetoothSPP.OnDataReceivedListener() {
            public void onDataReceived(byte[] data, String message) {
                // do Nothing
            }
        });

        mBSC.setBluetoothConnectionListener(new BluetoothSPP.BluetoothConnectionListener() {
            public void onDeviceDisconnected() {
                // The subtitle is also stored in Preferences so onConfigurationChanged can restore
                // the same text later.
                getSupportActionBar().setSubtitle(getString(R.string.not_connect));
                Preferences.setSubTitle(BlockCommandsActivity.this, getString(R.string.not_connect));
                imConnect.setVisible(false);
                imDisconnect.setVisible(true);
            }

            public void onDeviceConnectionFailed() {
                Snacky.builder()
                        .setActivity(BlockCommandsActivity.this)
                        .setBackgroundColor(getResources().getColor(R.color.red30))
                        .setText(getString(R.string.connection_failed))
                        .setDuration(Snacky.LENGTH_SHORT)
                        .setIcon(R.drawable.ic_error)
                        .build()
                        .show();
                addressBT = null;
            }

            public void onDeviceConnected(String name, String address) {
                // The address is kept for a direct reconnect. It is set back to null when a
                // connection fails, so that the next connect press opens the device list again.
                addressBT = address;
                // The device name becomes the subtitle and is stored for onConfigurationChanged.
                getSupportActionBar().setSubtitle(name);
                Preferences.setSubTitle(BlockCommandsActivity.this, name);
                imConnect.setVisible(true);
                imDisconnect.setVisible(false);

                Snacky.builder()
                        .setActivity(BlockCommandsActivity.this)
                        .setBackgroundColor(getResources().getColor(R.color.green30))
                        .setText(getString(R.string.device_connected))
                        .setDuration(Snacky.LENGTH_SHORT)
                        .setIcon(R.drawable.ic_check)
                        .build()
                        .show();

                // Each successful connection requests an interstitial ad with the shared request.
                // It is shown only if the AdListener below was installed, which happens only when
                // the purchase check fails.
                mInterstitialAd.loadAd(request);
            }
        });

        recyclerView = findViewById(R.id.recycler_view);

        // Each stored value is a block title; the serial code is rebuilt from the current speed
        // and delay settings rather than being stored.
        String s1 = Preferences.getBlock1(this);
        String s2 = Preferences.getBlock2(this);
        String s3 = Preferences.getBlock3(this);
        String s4 = Preferences.getBlock4(this);
        String s5 = Preferences.getBlock5(this);
        String s6 = Preferences.getBlock6(this);
        String s7 = Preferences.getBlock7(this);
        String s8 = Preferences.getBlock8(this);
        String s9 = Preferences.getBlock9(this);
        String s10 = Preferences.getBlock10(this);
        String s11 = Preferences.getBlock11(this);
        String s12 = Preferences.getBlock12(this);
        String s13 = Preferences.getBlock13(this);
        String s14 = Preferences.getBlock14(this);
        String s15 = Preferences.getBlock15(this);
        String s16 = Preferences.getBlock16(this);
        String s17 = Preferences.getBlock17(this);
        String s18 = Preferences.getBlock18(this);
        String s19 = Preferences.getBlock19(this);
        String s20 = Preferences.getBlock20(this);

        // The last argument is the one-based block number as text, while the adapter's click
        // positions are zero-based.
        this.block1 = new AbstractModel(s1, GetSerialCodeBlock(s1), GetImageBlock(s1), "1");
        this.block2 = new AbstractModel(s2, GetSerialCodeBlock(s2), GetImageBlock(s2), "2");
        this.block3 = new AbstractModel(s3, GetSerialCodeBlock(s3), GetImageBlock(s3), "3");
        this.block4 = new AbstractModel(s4, GetSerialCodeBlock(s4), GetImageBlock(s4), "4");
        this.block5 = new AbstractModel(s5, GetSerialCodeBlock(s5), GetImageBlock(s5), "5");
        this.block6 = new AbstractModel(s6, GetSerialCodeBlock(s6), GetImageBlock(s6), "6");
        this.block7 = new AbstractModel(s7, GetSerialCodeBlock(s7), GetImageBlock(s7), "7");
        this.block8 = new AbstractModel(s8, GetSerialCodeBlock(s8), GetImageBlock(s8), "8");
        this.block9 = new AbstractModel(s9, GetSerialCodeBlock(s9), GetImageBlock(s9), "9");
        this.block10 = new AbstractModel(s10, GetSerialCodeBlock(s10), GetImageBlock(s10), "10");
        this.block11 = new AbstractModel(s11, GetSerialCodeBlock(s11), GetImageBlock(s11), "11");
        this.block12 = new AbstractModel(s12, GetSerialCodeBlock(s12), GetImageBlock(s12), "12");
        this.block13 = new AbstractModel(s13, GetSerialCodeBlock(s13), GetImageBlock(s13), "13");
        this.block14 = new AbstractModel(s14, GetSerialCodeBlock(s14), GetImageBlock(s14), "14");
        this.block15 = new AbstractModel(s15, GetSerialCodeBlock(s15), GetImageBlock(s15), "15");
        this.block16 = new AbstractModel(s16, GetSerialCodeBlock(s16), GetImageBlock(s16), "16");
        this.block17 = new AbstractModel(s17, GetSerialCodeBlock(s17), GetImageBlock(s17), "17");
        this.block18 = new AbstractModel(s18, GetSerialCodeBlock(s18), GetImageBlock(s18), "18");
        this.block19 = new AbstractModel(s19, GetSerialCodeBlock(s19), GetImageBlock(s19), "19");
        this.block20 = new AbstractModel(s20, GetSerialCodeBlock(s20), GetImageBlock(s20), "20");

        modelList.add(this.block1);
        modelList.add(this.block2);
        modelList.add(this.block3);
        modelList.add(this.block4);
        modelList.add(this.block5);
        modelList.add(this.block6);
        modelList.add(this.block7);
        modelList.add(this.block8);
        modelList.add(this.block9);
        modelList.add(this.block10);
        modelList.add(this.block11);
        modelList.add(this.block12);
        modelList.add(this.block13);
        modelList.add(this.block14);
        modelList.add(this.block15);
        modelList.add(this.block16);
        modelList.add(this.block17);
        modelList.add(this.block18);
        modelList.add(this.block19);
        modelList.add(this.block20);


        // The adapter gets modelList itself, so later updateList calls hand back the same list
        // after its objects have changed in place.
        mAdapter = new SimpleListCardsAdapter(this, modelList);

        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mAdapter);

        // Tapping a block's image and tapping the block itself both open the choice dialog for
        // that zero-based position.
        mAdapter.SetOnImageClickListener(new SimpleListCardsAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(View view, int position, AbstractModel model) {
                blockDialog(position);
            }
        });

        mAdapter.SetOnItemClickListener(new SimpleListCardsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, AbstractModel model) {
                blockDialog(position);
            }
        });

        // Iklan
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(this.getString(R.string.interstitial_ad_unit_id));
        // The request is built once and reused by every connection's loadAd call.
        request = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("812F5F07993C4FC786DB5B05AA4783C0")
                .addTestDevice("D6A9DEA4F6C32D642B6A4EBEDDE14FA8")
                .addTestDevice("53CE913F030A29C450F329D13C6A47C2")
                .build();

        // The show-on-load listener is installed only when isPurchased returns false for this
        // product id, and the static MainActivity.READY_TO_PURCHASE flag records which case
        // applied.
        if (!MainActivity.bp.isPurchased("purchase.smarsapp")) {
            Log.d("inapp comment", "iklan dipasang #1");
            mInterstitialAd.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    // The isLoaded check keeps show() from being called on an ad that is not
                    // ready.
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
     * Builds the serial line for a block title: the command letter followed directly by the stored
     * M1, M2 and delay values, or S followed by the stop delay. With forward settings "200", "180"
     * and "1000" the result is F2001801000. Any other title gives an empty string, which play
     * sends as a bare CRLF. cmd must not be null, because equals is called on it.
     */
    String GetSerialCodeBlock(String cmd) {
        String code = "";

        if (cmd.equals("Move Forward")) {
            code = "F" +
                    Preferences.getForwardM1(this) +
                    Preferences.getForwardM2(this) +
                    Preferences.getForwardDelay(this);
        }
        else if (cmd.equals("Turn Right")) {
            code = "R" +
                    Preferences.getRightM1(this) +
                    Preferences.getRightM2(this) +
                    Preferences.getRightDelay(this);
        }
        else if (cmd.equals("Turn Left")) {
            code = "L" +
                    Preferences.getLeftM1(this) +
                    Preferences.getLeftM2(this) +
                    Preferences.getLeftDelay(this);
        }
        else if (cmd.equals("Stop")) {
            code = "S" +
                    Preferences.getStopDelay(this);
        }

        return code;
    }

    /**
     * Maps the same four titles to their icons; any other title gives null, so a block with an
     * unknown title has no image.
     */
    Drawable GetImageBlock (String cmd) {
        Drawable icon = null;

        if (cmd.equals("Move Forward")) {
            icon = getResources().getDrawable(R.drawable.ic_forward);
        }
        else if (cmd.equals("Turn Right")) {
            icon = getResources().getDrawable(R.drawable.ic_turn_right);
        }
        else if (cmd.equals("Turn Left")) {
            icon = getResources().getDrawable(R.drawable.ic_turn_left);
        }
        else if (cmd.equals("Stop")) {
            icon = getResources().getDrawable(R.drawable.ic_stop);
        }

        return icon;
    }

    /**
     * Keeps the two connection items for the listener and sets their visibility from the current
     * service state, because the menu can be created after a connection already exists.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.cmd_block, menu);
        imConnect = menu.findItem(R.id.connect);
        imDisconnect = menu.findItem(R.id.disconnect);

        // Connected: show the connect item and hide the disconnect item, matching what
        // onDeviceConnected does.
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
     * Every branch except home and the connection items falls through to the super call at the
     * end, so play and the adjust items return whatever the superclass returns.
     */
    public boolean onOptionsItemSelected(MenuItem menu) {
        // The toolbar up arrow behaves like back.
        if (menu.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        else if (menu.getItemId() == R.id.connect || menu.getItemId() == R.id.disconnect) {
            // Calls onStart directly so that the enable request starts when Bluetooth is off, or
            // the service is set up when it is on, before the state is read.
            onStart();
            // One press toggles the link: when connected it disconnects, otherwise it connects.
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

        else if (menu.getItemId() == R.id.play) {
            onStart();
            if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                // An empty line goes first, then each block's code on its own CRLF-terminated
                // line, blocks 1 to 20 in order. Blocks with an empty code still send an empty
                // line, so twenty-one lines go out on each press.
                mBSC.send("\r\n");
                mBSC.send(this.block1.getMessage() + "\r\n");
                mBSC.send(this.block2.getMessage() + "\r\n");
                mBSC.send(this.block3.getMessage() + "\r\n");
                mBSC.send(this.block4.getMessage() + "\r\n");
                mBSC.send(this.block5.getMessage() + "\r\n");
                mBSC.send(this.block6.getMessage() + "\r\n");
                mBSC.send(this.block7.getMessage() + "\r\n");
                mBSC.send(this.block8.getMessage() + "\r\n");
                mBSC.send(this.block9.getMessage() + "\r\n");
                mBSC.send(this.block10.getMessage() + "\r\n");
                mBSC.send(this.block11.getMessage() + "\r\n");
                mBSC.send(this.block12.getMessage() + "\r\n");
                mBSC.send(this.block13.getMessage() + "\r\n");
                mBSC.send(this.block14.getMessage() + "\r\n");
                mBSC.send(this.block15.getMessage() + "\r\n");
                mBSC.send(this.block16.getMessage() + "\r\n");
                mBSC.send(this.block17.getMessage() + "\r\n");
                mBSC.send(this.block18.getMessage() + "\r\n");
                mBSC.send(this.block19.getMessage() + "\r\n");
                mBSC.send(this.block20.getMessage() + "\r\n");
            } else {
                // Play without a connection only shows a notice; nothing is queued for later.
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

        else if (menu.getItemId() == R.id.adj_forward) {
            // The letter is set before the dialog opens because adjustDialog chooses its title and
            // stored values from it.
            actCommand = "F";
            adjustDialog();
        }

        else if (menu.getItemId() == R.id.adj_left) {
            actCommand = "L";
            adjustDialog();
        }

        else if (menu.getItemId() == R.id.adj_right) {
            actCommand = "R";
            adjustDialog();
        }

        else if (menu.getItemId() == R.id.adj_stop) {
            // Stop has no speeds, so it uses its own one-field dialog instead of adjustDialog.
            actCommand = "S";
            stopDialog();
        }

        return super.onOptionsItemSelected(menu);
    }

    /**
     * Opens a dialog for actCommand's M1 speed, M2 speed and delay, prefilled from Preferences.
     * Test Run sends the field values at once without saving them; SAVE stores them and rewrites
     * the code of every block that holds the same command letter.
     */
    void adjustDialog() {
        // Dark and black themes share the dark dialog style.
        if (Preferences.darkThemeEnabled(this) || Preferences.blackThemeEnabled(this)) {
            builder = new AlertDialog.Builder(this, R.style.AlertDialogThemeDark);
        } else {
            builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        }

        layoutInflater = getLayoutInflater();
        // A fresh view is inflated on each call, so the fields never carry edits over from an
        // earlier dialog.
        dialogView = layoutInflater.inflate(R.layout.dialog_adjust_cmd_blocks, null);
        builder.setView(dialogView);
        builder.setCancelable(true);

        // The views are kept in fields so the Test Run and SAVE listeners can read what the user
        // typed when they fire.
        m1Speed = dialogView.findViewById(R.id.m1Speed);
        m2Speed = dialogView.findViewById(R.id.m2Speed);
        actDelay = dialogView.findViewById(R.id.actDelay);
        testRun = dialogView.findViewById(R.id.testRun);

        if (actCommand.equals("F")) {
            builder.setTitle("Adjust Move Forward");
            m1Speed.setText(Preferences.getForwardM1(this));
            m2Speed.setText(Preferences.getForwardM2(this));
            actDelay.setText(Preferences.getForwardDelay(this));
        }

        else if (actCommand.equals("R")) {
            builder.setTitle("Adjust Turn Right");
            m1Speed.setText(Preferences.getRightM1(this));
            m2Speed.setText(Preferences.getRightM2(this));
            actDelay.setText(Preferences.getRightDelay(this));
        }

        else if (actCommand.equals("L")) {
            builder.setTitle("Adjust Turn Left");
            m1Speed.setText(Preferences.getLeftM1(this));
            m2Speed.setText(Preferences.getLeftM2(this));
            actDelay.setText(Preferences.getLeftDelay(this));
        }

        else if (actCommand.equals("S")) {
            builder.setTitle("Adjust Stop");
            m1Speed.setText(Preferences.getLeftM1(this));
            m2Speed.setText(Preferences.getLeftM2(this));
            actDelay.setText(Preferences.getLeftDelay(this));
        }

        m1Speed.setFilters(new InputFilter[]{new MinMaxFilter("0", "255")});
        m2Speed.setFilters(new InputFilter[]{new MinMaxFilter("0", "255")});
        actDelay.setFilters(new InputFilter[]{new MinMaxFilter("0", "10000")});

        testRun.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
                    // Speeds are padded with get3Digit but the delay is sent as typed. With
                    // actCommand F and fields 7, 45 and 500, the line is F007045500.
                    String cmd = actCommand +
                            get3Digit(m1Speed.getText().toString()) +
                            get3Digit(m2Speed.getText().toString()) +
                            actDelay.getText().toString();

                    // CRLF ends the line, as it does for each block sent by play.
                    cmd += "\r\n";
                    mBSC.send(cmd);

                } else {
                    Snacky.builder()
                            .setActivity(BlockCommandsActivity.this)
                            .setBackgroundColor(getResources().getColor(R.color.red30))
                            .setText(getString(R.string.bluetooth_not_connect))
                            .setDuration(Snacky.LENGTH_SHORT)
                            .setIcon(R.drawable.ic_info)
                            .build()
                            .show();
                }
            }
        });

        // SAVE writes the padded speeds and the raw delay to the settings for this letter, builds
        // the same line format as Test Run, and copies it into every block whose message contains
        // the letter.
        builder.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (actCommand.equals("F")) {
                    Preferences.setForwardM1(BlockCommandsActivity.this, get3Digit(m1Speed.getText().toString()));
                    Preferences.setForwardM2(BlockCommandsActivity.this, get3Digit(m2Speed.getText().toString()));
                    Preferences.setForwardDelay(BlockCommandsActivity.this, actDelay.getText().toString());
                    String cmd = "F" +
                            get3Digit(m1Speed.getText().toString()) +
                            get3Digit(m2Speed.getText().toString()) +
                            actDelay.getText().toString();
                    // Blocks are matched by whether their message contains F anywhere, not by
                    // title. An empty message from an unset block never matches, so it stays
                    // unchanged.
                    if (block1.getMessage().contains("F")) {
                        block1.setMessage(cmd);
                    }
                    if (block2.getMessage().contains("F")) {
                        block2.setMessage(cmd);
                    }
                    if (block3.getMessage().contains("F")) {
                        block3.setMessage(cmd);
                    }
                    if (block4.getMessage().contains("F")) {
                        block4.setMessage(cmd);
                    }
                    if (block5.getMessage().contains("F")) {
                        block5.setMessage(cmd);
                    }
                    if (block6.getMessage().contains("F")) {
                        block6.setMessage(cmd);
                    }
                    if (block7.getMessage().contains("F")) {
                        block7.setMessage(cmd);
                    }
                    if (block8.getMessage().contains("F")) {
                        block8.setMessage(cmd);
                    }
                    if (block9.getMessage().contains("F")) {
                        block9.setMessage(cmd);
                    }
                    if (block10.getMessage().contains("F")) {
                        block10.setMessage(cmd);
                    }
                    if (block11.getMessage().contains("F")) {
                        block11.setMessage(cmd);
                    }
                    if (block12.getMessage().contains("F")) {
                        block12.setMessage(cmd);
                    }
                    if (block13.getMessage().contains("F")) {
                        block13.setMessage(cmd);
                    }
                    if (block14.getMessage().contains("F")) {
                        block14.setMessage(cmd);
                    }
                    if (block15.getMessage().contains("F")) {
                        block15.setMessage(cmd);
                    }
                    if (block16.getMessage().contains("F")) {
                        block16.setMessage(cmd);
                    }
                    if (block17.getMessage().contains("F")) {
                        block17.setMessage(cmd);
                    }
                    if (block18.getMessage().contains("F")) {
                        block18.setMessage(cmd);
                    }
                    if (block19.getMessage().contains("F")) {
                        block19.setMessage(cmd);
                    }
                    if (block20.getMessage().contains("F")) {
                        block20.setMessage(cmd);
                    }
                } else if (actCommand.equals("R")) {
                    // Same steps for Turn Right, matching messages that contain R.
                    Preferences.setRightM1(BlockCommandsActivity.this, get3Digit(m1Speed.getText().toString()));
                    Preferences.setRightM2(BlockCommandsActivity.this, get3Digit(m2Speed.getText().toString()));
                    Preferences.setRightDelay(BlockCommandsActivity.this, actDelay.getText().toString());
                    String cmd = "R" +
                            get3Digit(m1Speed.getText().toString()) +
                            get3Digit(m2Speed.getText().toString()) +
                            actDelay.getText().toString();
                    if (block1.getMessage().contains("R")) {
                        block1.setMessage(cmd);
                    }
                    if (block2.getMessage().contains("R")) {
                        block2.setMessage(cmd);
                    }
                    if (block3.getMessage().contains("R")) {
                        block3.setMessage(cmd);
                    }
                    if (block4.getMessage().contains("R")) {
                        block4.setMessage(cmd);
                    }
                    if (block5.getMessage().contains("R")) {
                        block5.setMessage(cmd);
                    }
                    if (block6.getMessage().contains("R")) {
                        block6.setMessage(cmd);
                    }
                    if (block7.getMessage().contains("R")) {
                        block7.setMessage(cmd);
                    }
                    if (block8.getMessage().contains("R")) {
                        block8.setMessage(cmd);
                    }
                    if (block9.getMessage().contains("R")) {
                        block9.setMessage(cmd);
                    }
                    if (block10.getMessage().contains("R")) {
                        block10.setMessage(cmd);
                    }
                    if (block11.getMessage().contains("R")) {
                        block11.setMessage(cmd);
                    }
                    if (block12.getMessage().contains("R")) {
                        block12.setMessage(cmd);
                    }
                    if (block13.getMessage().contains("R")) {
                        block13.setMessage(cmd);
                    }
                    if (block14.getMessage().contains("R")) {
                        block14.setMessage(cmd);
                    }
                    if (block15.getMessage().contains("R")) {
                        block15.setMessage(cmd);
                    }
                    if (block16.getMessage().contains("R")) {
                        block16.setMessage(cmd);
                    }
                    if (block17.getMessage().contains("R")) {
                        block17.setMessage(cmd);
                    }
                    if (block18.getMessage().contains("R")) {
                        block18.setMessage(cmd);
                    }
                    if (block19.getMessage().contains("R")) {
                        block19.setMessage(cmd);
                    }
                    if (block20.getMessage().contains("R")) {
                        block20.setMessage(cmd);
                    }
                } else if (actCommand.equals("L")) {
                    // Same steps for Turn Left, matching messages that contain L.
                    Preferences.setLeftM1(BlockCommandsActivity.this, get3Digit(m1Speed.getText().toString()));
                    Preferences.setLeftM2(BlockCommandsActivity.this, get3Digit(m2Speed.getText().toString()));
                    Preferences.setLeftDelay(BlockCommandsActivity.this, actDelay.getText().toString());
                    String cmd = "L" +
                            get3Digit(m1Speed.getText().toString()) +
                            get3Digit(m2Speed.getText().toString()) +
                            actDelay.getText().toString();
                    if (block1.getMessage().contains("L")) {
                        block1.setMessage(cmd);
                    }
                    if (block2.getMessage().contains("L")) {
                        block2.setMessage(cmd);
                    }
                    if (block3.getMessage().contains("L")) {
                        block3.setMessage(cmd);
                    }
                    if (block4.getMessage().contains("L")) {
                        block4.setMessage(cmd);
                    }
                    if (block5.getMessage().contains("L")) {
                        block5.setMessage(cmd);
                    }
                    if (block6.getMessage().contains("L")) {
                        block6.setMessage(cmd);
                    }
                    if (block7.getMessage().contains("L")) {
                        block7.setMessage(cmd);
                    }
                    if (block8.getMessage().contains("L")) {
                        block8.setMessage(cmd);
                    }
                    if (block9.getMessage().contains("L")) {
                        block9.setMessage(cmd);
                    }
                    if (block10.getMessage().contains("L")) {
                        block10.setMessage(cmd);
                    }
                    if (block11.getMessage().contains("L")) {
                        block11.setMessage(cmd);
                    }
                    if (block12.getMessage().contains("L")) {
                        block12.setMessage(cmd);
                    }
                    if (block13.getMessage().contains("L")) {
                        block13.setMessage(cmd);
                    }
                    if (block14.getMessage().contains("L")) {
                        block14.setMessage(cmd);
                    }
                    if (block15.getMessage().contains("L")) {
                        block15.setMessage(cmd);
                    }
                    if (block16.getMessage().contains("L")) {
                        block16.setMessage(cmd);
                    }
                    if (block17.getMessage().contains("L")) {
                        block17.setMessage(cmd);
                    }
                    if (block18.getMessage().contains("L")) {
                        block18.setMessage(cmd);
                    }
                    if (block19.getMessage().contains("L")) {
                        block19.setMessage(cmd);
                    }
                    if (block20.getMessage().contains("L")) {
                        block20.setMessage(cmd);
                    }
                }


                // The blocks were changed in place, so passing modelList again makes the adapter
                // show the new codes.
                mAdapter.updateList(modelList);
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
     * Left-pads a one- or two-character value with zeros to three characters, so both speeds take
     * fixed positions after the command letter. For example, "7" becomes "007" and "45" becomes
     * "045". An empty string becomes "000", and values of three or more characters come back
     * unchanged. Callers must not pass null, because length() is called on it.
     */
    String  get3Digit(String cmd) {
        String ret = cmd;

        if (cmd.length() == 2) {
            ret = "0" + cmd;
        }
        else if (cmd.length() == 1) {
            ret = "00" + cmd;
        }
        else if (cmd.length() == 0) {
            ret = "000";
        }

        return ret;
    }

    /**
     * Opens a one-field dialog for the stop delay; OK saves the value and rewrites every block
     * whose message contains S.
     */
    void  stopDialog() {
        if (Preferences.darkThemeEnabled(this) || Preferences.blackThemeEnabled(this)) {
            builder = new AlertDialog.Builder(this, R.style.AlertDialogThemeDark);
        } else {
            builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        }

        layoutInflater = getLayoutInflater();
        dialogView = layoutInflater.inflate(R.layout.dialog_adjust_stop_cmd_blocks, null);
        builder.setView(dialogView);
        builder.setCancelable(true);

        // The field is kept so the OK listener can read the typed delay when it fires.
        stopDelay = dialogView.findViewById(R.id.stopDelay);

        builder.setTitle("Adjust Stop");
        stopDelay.setText(Preferences.getStopDelay(this));

        stopDelay.setFilters(new InputFilter[]{new MinMaxFilter("0", "10000")});

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Preferences.setStopDelay(BlockCommandsActivity.this, stopDelay.getText().toString());

                // The stop delay is not padded, so a delay of 500 gives S500.
                String cmd = "S" + stopDelay.getText().toString();
                if (block1.getMessage().contains("S")) {
                    block1.setMessage(cmd);
                }
                if (block2.getMessage().contains("S")) {
                    block2.setMessage(cmd);
                }
                if (block3.getMessage().contains("S")) {
                    block3.setMessage(cmd);
                }
                if (block4.getMessage().contains("S")) {
                    block4.setMessage(cmd);
                }
                if (block5.getMessage().contains("S")) {
                    block5.setMessage(cmd);
                }
                if (block6.getMessage().contains("S")) {
                    block6.setMessage(cmd);
                }
                if (block7.getMessage().contains("S")) {
                    block7.setMessage(cmd);
                }
                if (block8.getMessage().contains("S")) {
                    block8.setMessage(cmd);
                }
                if (block9.getMessage().contains("S")) {
                    block9.setMessage(cmd);
                }
                if (block10.getMessage().contains("S")) {
                    block10.setMessage(cmd);
                }
                if (block11.getMessage().contains("S")) {
                    block11.setMessage(cmd);
                }
                if (block12.getMessage().contains("S")) {
                    block12.setMessage(cmd);
                }
                if (block13.getMessage().contains("S")) {
                    block13.setMessage(cmd);
                }
                if (block14.getMessage().contains("S")) {
                    block14.setMessage(cmd);
                }
                if (block15.getMessage().contains("S")) {
                    block15.setMessage(cmd);
                }
                if (block16.getMessage().contains("S")) {
                    block16.setMessage(cmd);
                }
                if (block17.getMessage().contains("S")) {
                    block17.setMessage(cmd);
                }
                if (block18.getMessage().contains("S")) {
                    block18.setMessage(cmd);
                }
                if (block19.getMessage().contains("S")) {
                    block19.setMessage(cmd);
                }
                if (block20.getMessage().contains("S")) {
                    block20.setMessage(cmd);
                }

                // Refreshes the adapter after the in-place message changes.
                mAdapter.updateList(modelList);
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
     * Opens the four-button choice dialog for zero-based block position n. The title shows n+1, so
     * position 0 reads Command Blocks - 1.
     */
    void blockDialog(final int n) {
        if (Preferences.darkThemeEnabled(this) || Preferences.blackThemeEnabled(this)) {
            builder = new AlertDialog.Builder(this, R.style.AlertDialogThemeDark);
        } else {
            builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        }

        layoutInflater = getLayoutInflater();
        dialogView = layoutInflater.inflate(R.layout.dialog_block_set, null);
        builder.setView(dialogView);
        builder.setCancelable(true);
        builder.setTitle("Command Blocks - " + (n+1));

        ibForward = dialogView.findViewById(R.id.ib_forward);
        ibRight = dialogView.findViewById(R.id.ib_right);
        ibLeft = dialogView.findViewById(R.id.ib_left);
        ibStop = dialogView.findViewById(R.id.ib_stop);

        // The dialog is created and shown before the buttons get listeners; this works because the
        // buttons belong to dialogView, which the dialog already holds.
        alert = builder.create();
        alert.show();

        // Each button stores its title for block n and then closes the dialog through the alert
        // field.
        ibForward.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                setBlock(n, "Move Forward");
                alert.dismiss();
            }
        });

        ibLeft.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                setBlock(n, "Turn Left");
                alert.dismiss();
            }
        });

        ibRight.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                setBlock(n, "Turn Right");
                alert.dismiss();
            }
        });

        ibStop.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                setBlock(n, "Stop");
                alert.dismiss();
            }
        });
    }

    /**
     * Applies a chosen title to block n, where n from 0 to 19 selects block1 to block20; any other
     * n changes nothing but still refreshes the list. Only the title is saved to Preferences, and
     * the icon and code are derived from it, so the code reflects the speed and delay settings in
     * force at that moment.
     */
    void setBlock(int n, String txt) {
        String code = "";
        if (n == 0) {
            Preferences.setBlock1(this, txt);
            block1.setImage(GetImageBlock(txt));
            block1.setTitle(txt);

            // The code comes from the current settings, so later adjust saves reach this block
            // only through the letter match in the dialogs.
            code = GetSerialCodeBlock(txt);
            block1.setMessage(code);

        }
        if (n == 1) {
            Preferences.setBlock2(this, txt);
            block2.setImage(GetImageBlock(txt));
            block2.setTitle(txt);

            code = GetSerialCodeBlock(txt);
            block2.setMessage(code);
        }
        if (n == 2) {
            Preferences.setBlock3(this, txt);
            block3.setImage(GetImageBlock(txt));
            block3.setTitle(txt);

            code = GetSerialCodeBlock(txt);
            block3.setMessage(code);
        }
        if (n == 3) {
            Preferences.setBlock4(this, txt);
            block4.setImage(GetImageBlock(txt));
            block4.setTitle(txt);

            code = GetSerialCodeBlock(txt);
            block4.setMessage(code);
        }
        if (n == 4) {
            Preferences.setBlock5(this, txt);
            block5.setImage(GetImageBlock(txt));
            block5.setTitle(txt);

            code = GetSerialCodeBlock(txt);
            block5.setMessage(code);
        }
        if (n == 5) {
            Preferences.setBlock6(this, txt);
            block6.setImage(GetImageBlock(txt));
            block6.setTitle(txt);

            code = GetSerialCodeBlock(txt);
            block6.setMessage(code);
        }
        if (n == 6) {
            Preferences.setBlock7(this, txt);
            block7.setImage(GetImageBlock(txt));
            block7.setTitle(txt);

            code = GetSerialCodeBlock(txt);
            block7.setMessage(code);
        }
        if (n == 7) {
            Preferences.setBlock8(this, txt);
            block8.setImage(GetImageBlock(txt));
            block8.setTitle(txt);

            code = GetSerialCodeBlock(txt);
            block8.setMessage(code);
        }
        if (n == 8) {
            Preferences.setBlock9(this, txt);
            block9.setImage(GetImageBlock(txt));
            block9.setTitle(txt);

            code = GetSerialCodeBlock(txt);
            block9.setMessage(code);
        }
        if (n == 9) {
            Preferences.setBlock10(this, txt);
            block10.setImage(GetImageBlock(txt));
            block10.setTitle(txt);

            code = GetSerialCodeBlock(txt);
            block10.setMessage(code);
        }
        if (n == 10) {
            Preferences.setBlock11(this, txt);
            block11.setImage(GetImageBlock(txt));
            block11.setTitle(txt);

            code = GetSerialCodeBlock(txt);
            block11.setMessage(code);
        }
        if (n == 11) {
            Preferences.setBlock12(this, txt);
            block12.setImage(GetImageBlock(txt));
            block12.setTitle(txt);

            code = GetSerialCodeBlock(txt);
            block12.setMessage(code);
        }
        if (n == 12) {
            Preferences.setBlock13(this, txt);
            block13.setImage(GetImageBlock(txt));
            block13.setTitle(txt);

            code = GetSerialCodeBlock(txt);
            block13.setMessage(code);
        }
        if (n == 13) {
            Preferences.setBlock14(this, txt);
            block14.setImage(GetImageBlock(txt));
            block14.setTitle(txt);

            code = GetSerialCodeBlock(txt);
            block14.setMessage(code);
        }
        if (n == 14) {
            Preferences.setBlock15(this, txt);
            block15.setImage(GetImageBlock(txt));
            block15.setTitle(txt);

            code = GetSerialCodeBlock(txt);
            block15.setMessage(code);
        }
        if (n == 15) {
            Preferences.setBlock16(this, txt);
            block16.setImage(GetImageBlock(txt));
            block16.setTitle(txt);

            code = GetSerialCodeBlock(txt);
            block16.setMessage(code);
        }
        if (n == 16) {
            Preferences.setBlock17(this, txt);
            block17.setImage(GetImageBlock(txt));
            block17.setTitle(txt);

            code = GetSerialCodeBlock(txt);
            block17.setMessage(code);
        }
        if (n == 17) {
            Preferences.setBlock18(this, txt);
            block18.setImage(GetImageBlock(txt));
            block18.setTitle(txt);

            code = GetSerialCodeBlock(txt);
            block18.setMessage(code);
        }
        if (n == 18) {
            Preferences.setBlock19(this, txt);
            block19.setImage(GetImageBlock(txt));
            block19.setTitle(txt);

            code = GetSerialCodeBlock(txt);
            block19.setMessage(code);
        }
        if (n == 19) {
            Preferences.setBlock20(this, txt);
            block20.setImage(GetImageBlock(txt));
            block20.setTitle(txt);

            code = GetSerialCodeBlock(txt);
            block20.setMessage(code);
        }

        // A single refresh after whichever branch matched.
        mAdapter.updateList(modelList);
    }

    /**
     * Drops the Bluetooth connection when the screen is destroyed, so leaving this screen ends the
     * link.
     */
    public void onDestroy() {
        super.onDestroy();
        mBSC.disconnect();
    }

    /**
     * With Bluetooth off, asks the user to turn it on, and onActivityResult continues from there.
     * With it on, the service is started only if it is not yet available, so repeated calls,
     * including those from the menu handler, do not restart it.
     */
    public void onStart() {
        super.onStart();
        if (!mBSC.isBluetoothEnabled()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Request code 385 routes the answer to the enable branch of onActivityResult.
            startActivityForResult(intent, 385);
        } else {
            if (!mBSC.isServiceAvailable()) {
                mBSC.setupService();
                mBSC.startService(false);
            }
        }
    }

    /**
     * Opens DeviceList under request code 384; the picked device comes back through
     * onActivityResult.
     */
    public void setup() {
        mBSC.setDeviceTarget(false);

        Intent intent = new Intent(getApplicationContext(), DeviceList.class);
        startActivityForResult(intent, 384);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 384: device picked from DeviceList, 385: Bluetooth enable request
        if (requestCode == 384) {
            // The result Intent from DeviceList is passed straight to connect; a cancelled pick
            // does nothing.
            if (resultCode == RESULT_OK)
                mBSC.connect(data);
        } else if (requestCode == 385) {
            // Once the user turns Bluetooth on, the service is started and the device list opens
            // right away, whichever call made the request.
            if (resultCode == RESULT_OK) {
                mBSC.setupService();
                mBSC.startService(false);
                setup();
            } else {
                // A refusal only shows a notice; the next onStart asks again.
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

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Resets the subtitle after a configuration change: the stored device name while
        // connected, the not-connected text otherwise.
        if (mBSC.getServiceState() == BluetoothSPP.STATE_CONNECTED) {
            getSupportActionBar().setSubtitle(Preferences.getSubTitle(this));
        } else {
            getSupportActionBar().setSubtitle(R.string.not_connect);
        }
    }

    private void autoScroll(){
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sets RESULT_CANCELED and finishes directly, and returning true keeps the
        // default back handling from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CANCELED, null);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }




}
