package com.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.File;

/**
 * Caches the external storage mount state in statics the first time it is asked. onReceive is
 * empty, so a broadcast never resets the cache.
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
	 * After the first call the stored result is returned even if the storage is later mounted or
	 * removed.
	 */
	public static boolean isSDCardAvailable() {
		if ( !mHasSDCardAvailabilityDetected )
			mSDCardAvailabe = checkSDCardAvailability();

		return mSDCardAvailabe;
	}

    @Override
    public synchronized void onReceive(Context context, Intent intent) {
    }
}
