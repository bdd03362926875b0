/*
 * Stand-in for the analytics SDK (no analytics service is reached here): it logs each event with its values.
 */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAItem {
	public static void onPurchase(String item, int itemNumber, double priceInVirtualCurrency) {
		Log.i("TalkingData", "onPurchase " + item + " " + itemNumber + " " + priceInVirtualCurrency);
	}

	public static void onUse(String item, int itemNumber) {
		Log.i("TalkingData", "onUse " + item + " " + itemNumber);
	}
}
