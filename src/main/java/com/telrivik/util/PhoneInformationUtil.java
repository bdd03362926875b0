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
import java.util.concurrent.Callable;

/**
 * Device values for AppInfo. A value the device won't give (no permission, no SIM) is "".
 */
public class PhoneInformationUtil {

	private Context context;

	public static PhoneInformationUtil getInstance(Context context) {
		return new PhoneInformationUtil(context);
	}

	private PhoneInformationUtil(Context context) {
		this.context = context.getApplicationContext();
	}

	private static String read(String name, Callable<String> value) {
		try {
			String result = value.call();
			return result == null ? "" : result;
		} catch (Throwable e) {
			if (Joke.JokeCenterDebug) {
				Log.i("PhoneInfo", name + " " + e.toString());
			}
		}
		return "";
	}

	private TelephonyManager telephony() {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public String getAndroidID() {
		return read("androidId", () -> Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
	}

	@SuppressWarnings("deprecation")
	public String getIMEI() {
		return read("imei", () -> telephony().getDeviceId());
	}

	public String getPhoneNum() {
		return read("phone", () -> telephony().getLine1Number());
	}

	public String getDeviceSoftwareVersion() {
		return read("softwareVersion", () -> telephony().getDeviceSoftwareVersion());
	}

	@SuppressWarnings("deprecation")
	public String getLocalMacAddress() {
		return read("mac", () -> ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress());
	}

	public String getTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	public String getProduct() {
		return Build.PRODUCT;
	}

	public String getMANUFACTURER() {
		return Build.MANUFACTURER;
	}

	public String getDisplayMetrics() {
		return read("display", () -> {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			return dm.widthPixels + "*" + dm.heightPixels;
		});
	}

	public String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	/**
	 * @return package name, version name and version code
	 */
	@SuppressWarnings("deprecation")
	public String[] getPackInfo(Activity activity) {
		String[] info = { "", "", "" };
		try {
			PackageInfo pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			info[0] = pi.packageName;
			info[1] = pi.versionName;
			info[2] = String.valueOf(pi.versionCode);
		} catch (Throwable e) {
			if (Joke.JokeCenterDebug) {
				Log.i("PhoneInfo", "packInfo " + e.toString());
			}
		}
		return info;
	}
}
