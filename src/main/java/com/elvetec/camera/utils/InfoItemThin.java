package com.elvetec.camera.utils;

/**
 * Keeps the device id, SIM serial and MAC address from an InfoItem.
 */
public class InfoItemThin {
    private String deviceId;
    private String simSerialNumber;
    private String macAddress;

    public InfoItemThin(InfoItem item) {
        // The values are copied here; later changes to the InfoItem's fields do not reach this
        // object.
        this.deviceId = item.deviceId;
        this.simSerialNumber = item.simSerialNumber;
        this.macAddress = item.macAddress;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getMacAddress() {
        return macAddress;
    }
}
