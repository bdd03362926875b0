/*
 * Stand-in for the channel's login and payment SDK (a sign-in and billing service, not rebuilt here).
 */
package com.wandoujia.mariosdk.plugin.api.model.model;

public enum LoginFinishType {
	LOGIN, CANCEL
}
