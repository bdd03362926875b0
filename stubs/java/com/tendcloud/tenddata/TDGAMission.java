/*
 * Stand-in for the analytics SDK (no analytics service is reached here): it logs each event with its values.
 */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAMission {
	public static void onBegin(String missionId) {
		Log.i("TalkingData", "onBegin " + missionId);
	}

	public static void onCompleted(String missionId) {
		Log.i("TalkingData", "onCompleted " + missionId);
	}

	public static void onFailed(String missionId, String cause) {
		Log.i("TalkingData", "onFailed " + missionId + " " + cause);
	}
}
