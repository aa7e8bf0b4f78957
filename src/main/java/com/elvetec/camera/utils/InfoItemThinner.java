/*
 * Keeps only the device id, copied from an InfoItem at construction.
 */
package com.elvetec.camera.utils;

public class InfoItemThinner {
    private String deviceId;

    public InfoItemThinner(InfoItem item) {
        this.deviceId = item.deviceId;
    }
}
