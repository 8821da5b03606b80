// Stand-in for the unserved com.inuker.bluetooth library: the services a connected device offers.
package com.inuker.bluetooth.library.model;

import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BleGattProfile {

    private final List<UUID> mServices = new ArrayList<>();

    public BleGattProfile(List<BluetoothGattService> services) {
        for (BluetoothGattService service : services) {
            // Keeps only service UUIDs, unlike the library, which also keeps each service's
            // characteristics.
            mServices.add(service.getUuid());
        }
    }

    @Override
    public String toString() {
        return "BleGattProfile" + mServices;
    }
}
