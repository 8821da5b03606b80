/*
 * Runs a UDP loss test: start binds a broadcast-enabled socket to DEBUG_PORT and launches a
 * StatisticsReceiver thread on it, and stop halts the receiver and then closes the socket. Results
 * and errors reach the OnLossListener given at construction.
 */
package com.jieli.stream.dv.running2.device.debug;

import java.io.IOException;
import java.net.DatagramSocket;

/**
 * UDP丢包率统计
 */
public final class LossStatistics implements IStatistics {

    static final int DEBUG_PORT = 3889;
    private OnLossListener onLossListener;
    private DatagramSocket mSocket;
    private StatisticsReceiver statisticsReceiver;

    public LossStatistics(OnLossListener onLossListener) {
        this.onLossListener = onLossListener;
    }

    @Override
    public void start() {
        createUdpSocket();
        startReceiver();
    }

    @Override
    public void stop() {
        stopReceiver();
        closeUdpSocket();
    }

    private void createUdpSocket() {
        if (mSocket == null) {
            try {
                // If binding fails the socket stays null; startReceiver still builds a receiver,
                // which then finds no socket and receives nothing.
                mSocket = new DatagramSocket(DEBUG_PORT);
                mSocket.setBroadcast(true);
                mSocket.setReuseAddress(true);
            } catch (IOException e) {
                e.printStackTrace();
                mSocket = null;
            }
        }
    }

    private void closeUdpSocket() {
        if (mSocket != null) {
            if (!mSocket.isClosed()) {
                mSocket.close();
            }
            mSocket = null;
        }
    }

    private void startReceiver() {
        if (statisticsReceiver == null) {
            statisticsReceiver = new StatisticsReceiver(mSocket, onLossListener);
            statisticsReceiver.start();
        }
    }

    /**
     * Clears the receiver's running flag first; closing the socket afterwards makes a blocked
     * receive throw, which ends its loop.
     */
    private void stopReceiver() {
        if (statisticsReceiver != null) {
            statisticsReceiver.stopRunning();
            statisticsReceiver = null;
        }
    }

}
