/*
 * Reads device, SIM, network and app details through separate getters on a new object bound to the
 * application context. Each getter that can fail catches Throwable and logs only in debug mode.
 * Those getters never return null: they fall back to empty strings, or empty slots in getPackInfo.
 * getTime, getProduct, getMANUFACTURER and getLanguage read their values directly, without a
 * catch.
 */
package com.telrivik.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.telrivik.Joke;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Device values for AppInfo. A value the device won't give (no permission, no SIM) is "".
 */
public class PhoneInformationUtil {

	private Context context;

	public static PhoneInformationUtil getInstance(Context context) {
		return new PhoneInformationUtil(context);
	}

	private PhoneInformationUtil(Context context) {
		// Keeps the application context rather than the caller's, so holding this object does not
		// keep an Activity alive.
		this.context = context.getApplicationContext();
	}

	private TelephonyManager telephony() {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public String getAndroidID() {
		try {
			String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			return androidId == null ? "" : androidId;
		} catch (Throwable e) {
			if (Joke.JokeCenterDebug) {
				Log.i("PhoneInfo", "androidId " + e.toString());
			}
		}
		return "";
	}

	@SuppressWarnings("deprecation")
	public String getIMEI() {
		try {
			// getDeviceId needs the phone-state permission; without it, the SecurityException is
			// caught below.
			String imei = telephony().getDeviceId();
			return imei == null ? "" : imei;
		} catch (Throwable e) {
			if (Joke.JokeCenterDebug) {
				Log.i("PhoneInfo", "imei " + e.toString());
			}
		}
		return "";
	}

	public String getPhoneNum() {
		try {
			String phone = telephony().getLine1Number();
			return phone == null ? "" : phone;
		} catch (Throwable e) {
			if (Joke.JokeCenterDebug) {
				Log.i("PhoneInfo", "phone " + e.toString());
			}
		}
		return "";
	}

	public String getDeviceSoftwareVersion() {
		try {
			String version = telephony().getDeviceSoftwareVersion();
			return version == null ? "" : version;
		} catch (Throwable e) {
			if (Joke.JokeCenterDebug) {
				Log.i("PhoneInfo", "softwareVersion " + e.toString());
			}
		}
		return "";
	}

	@SuppressWarnings("deprecation")
	public String getLocalMacAddress() {
		try {
			// A missing Wi-Fi service or missing connection info makes this chain throw, and that
			// is caught as well.
			String mac = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Throwable e) {
			if (Joke.JokeCenterDebug) {
				Log.i("PhoneInfo", "mac " + e.toString());
			}
		}
		return "";
	}

	public String getTime() {
		// Local time with zero-padded fields, for example 9:05:03 in the morning becomes 09:05:03.
		// Locale.US keeps the digits ASCII whatever the device language is.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	public String getProduct() {
		return Build.PRODUCT;
	}

	public String getMANUFACTURER() {
		return Build.MANUFACTURER;
	}

	public String getDisplayMetrics() {
		try {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			// Width then height in pixels for the current orientation, for example a 1080 by 1920
			// portrait screen gives "1080*1920".
			return dm.widthPixels + "*" + dm.heightPixels;
		} catch (Throwable e) {
			if (Joke.JokeCenterDebug) {
				Log.i("PhoneInfo", "display " + e.toString());
			}
		}
		return "";
	}

	public String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	/**
	 * @return package name, version name and version code
	 */
	@SuppressWarnings("deprecation")
	public String[] getPackInfo(Activity activity) {
		// Preset to empty strings, so a failed lookup still returns three slots; a failure partway
		// leaves the slots already filled.
		String[] info = { "", "", "" };
		try {
			PackageInfo pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			info[0] = pi.packageName;
			info[1] = pi.versionName;
			// versionCode is stored as decimal text, for example 12 becomes "12".
			info[2] = String.valueOf(pi.versionCode);
		} catch (Throwable e) {
			if (Joke.JokeCenterDebug) {
				Log.i("PhoneInfo", "packInfo " + e.toString());
			}
		}
		return info;
	}
}
