/*
 * Stand-in for the game engine's native side (JNICommon's natives; the engine is not rebuilt
 * here). Each call is printed with its arguments and answers 0. The stand-in game Activity
 * loads it, as the game would.
 */
#include "say.h"

#define TAG "game"

JNIEXPORT jint JNICALL Java_com_teldafen_JNICommon_deviceInfo(JNIEnv *env, jclass cls, jint loadingTypeId, jstring imei,
		jstring imsi, jstring mac, jstring packageName, jstring pid, jstring model, jstring sdkVersion, jstring sysVersion,
		jstring deviceLocal, jstring screenRatio, jstring useragent)
{
	jstring args[] = { imei, imsi, mac, packageName, pid, model, sdkVersion, sysVersion, deviceLocal, screenRatio, useragent };
	char name[32];
	snprintf(name, sizeof name, "deviceInfo %d", (int) loadingTypeId);
	say(env, TAG, name, 11, args);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_teldafen_JNICommon_closeLoading(JNIEnv *env, jclass cls, jint ret, jint msg)
{
	char name[48];
	snprintf(name, sizeof name, "closeLoading %d %d", (int) ret, (int) msg);
	say(env, TAG, name, 0, NULL);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_teldafen_JNICommon_loginResult(JNIEnv *env, jclass cls, jint code, jstring userId, jstring token,
		jstring custom)
{
	jstring args[] = { userId, token, custom };
	char name[32];
	snprintf(name, sizeof name, "loginResult %d", (int) code);
	say(env, TAG, name, 3, args);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_teldafen_JNICommon_loginResultPopGame(JNIEnv *env, jclass cls, jint code, jstring userId,
		jstring nickName, jstring token, jstring tokenInvalidTime, jstring custom)
{
	jstring args[] = { userId, nickName, token, tokenInvalidTime, custom };
	char name[40];
	snprintf(name, sizeof name, "loginResultPopGame %d", (int) code);
	say(env, TAG, name, 5, args);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_teldafen_JNICommon_logoutResult(JNIEnv *env, jclass cls)
{
	say(env, TAG, "logoutResult", 0, NULL);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_teldafen_JNICommon_startRun(JNIEnv *env, jclass cls)
{
	say(env, TAG, "startRun", 0, NULL);
	return 0;
}

JNIEXPORT jint JNICALL Java_com_teldafen_JNICommon_stopRun(JNIEnv *env, jclass cls)
{
	say(env, TAG, "stopRun", 0, NULL);
	return 0;
}
