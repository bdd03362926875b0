/*
 * Stand-in for libJokeCenter, the client of the SDK's own ad, billing and login service
 * (the service is not rebuilt here). Each call is printed with its arguments; the service's
 * answers come back through JokeLogCenter's static callbacks, which tests call as this side would.
 */
#include "say.h"

#define TAG "JokeCenter"

JNIEXPORT void JNICALL Java_com_zalribex_JokeLogCenter_initialLogCenter(JNIEnv *env, jobject self, jstring appInfo, jstring userInfo)
{
	jstring args[] = { appInfo, userInfo };
	say(env, TAG, "initialLogCenter", 2, args);
}

JNIEXPORT void JNICALL Java_com_zalribex_JokeLogCenter_QuickLogin(JNIEnv *env, jobject self, jstring host, jstring port, jstring data)
{
	jstring args[] = { host, port, data };
	say(env, TAG, "QuickLogin", 3, args);
}

JNIEXPORT void JNICALL Java_com_zalribex_JokeLogCenter_sendFeeRecord(JNIEnv *env, jobject self, jstring feeId, jstring feeName,
		jstring playerId, jstring levelNum, jstring feeDescription)
{
	jstring args[] = { feeId, feeName, playerId, levelNum, feeDescription };
	say(env, TAG, "sendFeeRecord", 5, args);
}

JNIEXPORT void JNICALL Java_com_zalribex_JokeLogCenter_stopCharge(JNIEnv *env, jobject self)
{
	say(env, TAG, "stopCharge", 0, NULL);
}

JNIEXPORT void JNICALL Java_com_zalribex_JokeLogCenter_charge(JNIEnv *env, jobject self, jstring chargeInfo)
{
	say(env, TAG, "charge", 1, &chargeInfo);
}

JNIEXPORT void JNICALL Java_com_zalribex_JokeLogCenter_request(JNIEnv *env, jobject self, jint requestType, jstring appKey, jstring chan)
{
	jstring args[] = { appKey, chan };
	char name[32];
	snprintf(name, sizeof name, "request %d", (int) requestType);
	say(env, TAG, name, 2, args);
}

JNIEXPORT void JNICALL Java_com_zalribex_JokeLogCenter_heart(JNIEnv *env, jobject self, jstring channelId)
{
	say(env, TAG, "heart", 1, &channelId);
}
