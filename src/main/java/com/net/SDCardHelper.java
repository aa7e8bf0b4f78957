package com.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.File;

/**
 * Caches the external storage mount state in statics the first time it is asked. A mount or unmount
 * broadcast resets the cache, so the next call checks again.
 */
public class SDCardHelper extends BroadcastReceiver {
	private static boolean mHasSDCardAvailabilityDetected;

	private static boolean mSDCardAvailabe;

	public static File getExternalStorageDirectory() {
		return Environment.getExternalStorageDirectory();
	}

	private synchronized static boolean checkSDCardAvailability() {
		// assume external storage is an SD card
		boolean sdCardAvailability = Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED);

		mHasSDCardAvailabilityDetected = true;
		return sdCardAvailability;
	}

	/**
	 * After the first call the stored result is returned until the storage is mounted or unmounted.
	 */
	public static boolean isSDCardAvailable() {
		if ( !mHasSDCardAvailabilityDetected )
			mSDCardAvailabe = checkSDCardAvailability();

		return mSDCardAvailabe;
	}

    @Override
    public synchronized void onReceive(Context context, Intent intent) {
        mHasSDCardAvailabilityDetected = false;
    }
}
