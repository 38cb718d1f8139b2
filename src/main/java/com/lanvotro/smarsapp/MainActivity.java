package com.lanvotro.smarsapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import billing.BillingProcessor;

/**
 * Launcher: lists the control screens under their play titles; a tap opens that screen.
 */
public class MainActivity extends AppCompatActivity {
    /** The in-app purchase state that every control screen reads before it sets up ads. */
    static BillingProcessor bp;
    /** Set by the control screens: false while ads are shown, true once the purchase exists. */
    static boolean READY_TO_PURCHASE;

    private static final String[] TITLES = {
            SketchArduino.PLAY_REMOTE_CONTROL_MOD,
            SketchArduino.PLAY_BLOCK_COMMANDS_MOD,
            SketchArduino.PLAY_CLAW_MOD,
            SketchArduino.PLAY_GRIPPER_MOD,
            SketchArduino.PLAY_DRAWER_MOD,
            SketchArduino.PLAY_SOIL_MOISTURE_MOD,
            SketchArduino.PLAY_FORKLIFT_MOD,
            SketchArduino.PLAY_LASER_MOD,
    };
    private static final Class<?>[] SCREENS = {
            RemoteControlActivity.class,
            BlockCommandsActivity.class,
            ClawControlActivity.class,
            GripperControlActivity.class,
            DrawerControlActivity.class,
            SoilMoistureControlActivity.class,
            ForkliftControlActivity.class,
            LaserControlActivity.class,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bp = new BillingProcessor(this);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.app_name);

        ListView list = findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, TITLES));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(MainActivity.this, SCREENS[position]));
            }
        });
    }
}
