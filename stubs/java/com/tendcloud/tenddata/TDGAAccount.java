/*
 * Stand-in for the analytics SDK (no analytics service is reached here): it logs each event with its values.
 */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAAccount {
	public enum AccountType {
		ANONYMOUS
	}

	private final String accountId;

	private TDGAAccount(String accountId) {
		this.accountId = accountId;
	}

	public static TDGAAccount setAccount(String accountId) {
		Log.i("TalkingData", "setAccount " + accountId);
		return new TDGAAccount(accountId);
	}

	public void setLevel(int level) {
		Log.i("TalkingData", "setLevel " + accountId + " " + level);
	}

	public void setAccountName(String name) {
		Log.i("TalkingData", "setAccountName " + accountId + " " + name);
	}

	public void setAccountType(AccountType type) {
		Log.i("TalkingData", "setAccountType " + accountId + " " + type);
	}

	public void setGameServer(String server) {
		Log.i("TalkingData", "setGameServer " + accountId + " " + server);
	}
}
