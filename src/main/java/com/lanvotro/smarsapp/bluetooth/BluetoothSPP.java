package com.lanvotro.smarsapp.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * Serial port (SPP) link to one Bluetooth device over an RFCOMM socket. Connecting and reading run
 * on a background thread; every listener call arrives on the main thread. Received bytes are
 * handed on line by line: first the line's text (without a "\r" before the line end), then the
 * "\n" that ended it as a message of its own.
 */
public class BluetoothSPP {
    /** No service set up yet. */
    public static final int STATE_NONE = 0;
    /** Service set up, no device linked. */
    public static final int STATE_READY = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    /** Serial port profile, spoken by Bluetooth serial modules such as the robot's. */
    static final UUID UUID_OTHER_DEVICE = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /** This app's own service record, for a link to another Android device. */
    static final UUID UUID_ANDROID_DEVICE = UUID.fromString("c3d49b20-9b6f-47a1-b7bb-b57b6ed688df");

    public interface OnDataReceivedListener {
        void onDataReceived(byte[] data, String message);
    }

    public interface BluetoothConnectionListener {
        void onDeviceConnected(String name, String address);

        void onDeviceDisconnected();

        void onDeviceConnectionFailed();
    }

    private final BluetoothAdapter mAdapter;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnDataReceivedListener mDataReceivedListener;
    private BluetoothConnectionListener mConnectionListener;
    private UUID mUuid = UUID_OTHER_DEVICE;
    private volatile int mState = STATE_NONE;
    private BluetoothSocket mSocket;
    private OutputStream mOutStream;

    public BluetoothSPP(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        mAdapter = manager == null ? null : manager.getAdapter();
    }

    public boolean isBluetoothAvailable() {
        return mAdapter != null;
    }

    public boolean isBluetoothEnabled() {
        return mAdapter != null && mAdapter.isEnabled();
    }

    public boolean isServiceAvailable() {
        return mState != STATE_NONE;
    }

    public void setupService() {
        if (mState == STATE_NONE) {
            mState = STATE_READY;
        }
    }

    public void startService(boolean isAndroid) {
        setupService();
        setDeviceTarget(isAndroid);
    }

    /** false: a serial port device such as the robot's module; true: another Android device. */
    public void setDeviceTarget(boolean isAndroid) {
        mUuid = isAndroid ? UUID_ANDROID_DEVICE : UUID_OTHER_DEVICE;
    }

    public int getServiceState() {
        return mState;
    }

    public void setOnDataReceivedListener(OnDataReceivedListener listener) {
        mDataReceivedListener = listener;
    }

    public void setBluetoothConnectionListener(BluetoothConnectionListener listener) {
        mConnectionListener = listener;
    }

    /** Connects to the device picked in {@link DeviceList}. */
    public void connect(Intent data) {
        connect(data.getStringExtra(DeviceList.EXTRA_DEVICE_ADDRESS));
    }

    public void connect(final String address) {
        if (mAdapter == null) {
            return;
        }
        disconnect();
        final BluetoothDevice device = mAdapter.getRemoteDevice(address);
        final BluetoothSocket socket;
        try {
            socket = device.createRfcommSocketToServiceRecord(mUuid);
        } catch (IOException e) {
            Log.d("BluetoothSPP", "no socket", e);
            notifyConnectionFailed();
            return;
        }
        synchronized (this) {
            mSocket = socket;
            mState = STATE_CONNECTING;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream in;
                try {
                    socket.connect();
                    in = socket.getInputStream();
                    synchronized (BluetoothSPP.this) {
                        if (mSocket != socket) {
                            return;
                        }
                        mOutStream = socket.getOutputStream();
                        mState = STATE_CONNECTED;
                    }
                } catch (IOException e) {
                    Log.d("BluetoothSPP", "connection failed", e);
                    if (closeLink(socket)) {
                        notifyConnectionFailed();
                    }
                    return;
                }
                final String name = device.getName();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mConnectionListener != null) {
                            mConnectionListener.onDeviceConnected(name, address);
                        }
                    }
                });
                read(socket, in);
            }
        }).start();
    }

    /** Reads until the link ends, handing on each line and then its "\n". */
    private void read(BluetoothSocket socket, InputStream in) {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        try {
            int count;
            while ((count = in.read(buffer)) != -1) {
                for (int i = 0; i < count; i++) {
                    if (buffer[i] != '\n') {
                        line.write(buffer[i]);
                        continue;
                    }
                    byte[] text = line.toByteArray();
                    int length = text.length;
                    if (length > 0 && text[length - 1] == '\r') {
                        length--;
                    }
                    line.reset();
                    deliver(Arrays.copyOf(text, length));
                    deliver(new byte[]{'\n'});
                }
            }
        } catch (IOException e) {
            Log.d("BluetoothSPP", "link closed", e);
        }
        if (closeLink(socket)) {
            notifyDisconnected();
        }
    }

    private void deliver(final byte[] data) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDataReceivedListener != null) {
                    mDataReceivedListener.onDataReceived(data, new String(data));
                }
            }
        });
    }

    /**
     * Closes the socket if it is still this link's own, and returns whether it was: false means
     * {@link #disconnect()} or a newer connection already took it over.
     */
    private synchronized boolean closeLink(BluetoothSocket socket) {
        if (socket == null || mSocket != socket) {
            return false;
        }
        try {
            socket.close();
        } catch (IOException e) {
            Log.d("BluetoothSPP", "close failed", e);
        }
        mSocket = null;
        mOutStream = null;
        mState = STATE_READY;
        return true;
    }

    /** Drops the link, if any; the listener hears of it only when a device was connected. */
    public void disconnect() {
        boolean wasConnected;
        synchronized (this) {
            wasConnected = mState == STATE_CONNECTED;
            closeLink(mSocket);
        }
        if (wasConnected) {
            notifyDisconnected();
        }
    }

    private void notifyConnectionFailed() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mConnectionListener != null) {
                    mConnectionListener.onDeviceConnectionFailed();
                }
            }
        });
    }

    private void notifyDisconnected() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mConnectionListener != null) {
                    mConnectionListener.onDeviceDisconnected();
                }
            }
        });
    }

    /** Writes the text's bytes as given; nothing is sent while no device is connected. */
    public void send(String data) {
        OutputStream out;
        BluetoothSocket socket;
        synchronized (this) {
            out = mOutStream;
            socket = mSocket;
        }
        if (out == null) {
            return;
        }
        try {
            out.write(data.getBytes());
        } catch (IOException e) {
            Log.d("BluetoothSPP", "send failed", e);
            if (closeLink(socket)) {
                notifyDisconnected();
            }
        }
    }
}
