/*
 * Builds a plain ListView of the paired devices in onCreate and hands the tapped one back to the
 * caller through setResult. Two lists are filled side by side, one with the shown rows and one
 * with the bare addresses, so a row's position picks its address. Backing out without a tap leaves
 * the default result, RESULT_CANCELED, with no address.
 */
package com.lanvotro.smarsapp.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lists the paired Bluetooth devices. A tap returns RESULT_OK with the device's address under
 * {@link #EXTRA_DEVICE_ADDRESS}, which {@link BluetoothSPP#connect(Intent)} reads.
 */
public class DeviceList extends Activity {
    public static final String EXTRA_DEVICE_ADDRESS = "device_address";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> addresses = new ArrayList<>();
        ArrayList<String> rows = new ArrayList<>();
        BluetoothAdapter adapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // With a null adapter no devices are added and the list stays empty.
        if (adapter != null) {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                addresses.add(device.getAddress());
                // The name and address show on two lines of one row.
                rows.add(device.getName() + "\n" + device.getAddress());
            }
        }

        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent result = new Intent();
                // position indexes addresses, which was filled in the same order as rows.
                result.putExtra(EXTRA_DEVICE_ADDRESS, addresses.get(position));
                setResult(Activity.RESULT_OK, result);
                finish();
            }
        });
        setContentView(list);
    }
}
