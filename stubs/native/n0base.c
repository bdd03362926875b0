/*
 * Stand-in for libn0base, a native payment and ad SDK (not rebuilt here). initSDK keeps the
 * Activity for getActivity; initSDK and runAD report their JSON argument back through
 * N0Base.N0BaseBackCall, runCharge reports the charge unpaid; testFromJNI hands its argument to
 * N0BaseBackCall and returns the answer.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static jobject activity = NULL;

static jstring back_call(JNIEnv *env, jclass cls, jstring report)
{
	jmethodID back = (*env)->GetStaticMethodID(env, cls, "N0BaseBackCall", "(Ljava/lang/String;)Ljava/lang/String;");
	return (jstring) (*env)->CallStaticObjectMethod(env, cls, back, report);
}

JNIEXPORT void JNICALL Java_com_lanbenor_n0base_N0Base_initSDK(JNIEnv *env, jclass cls, jobject ctx, jstring json)
{
	if (activity)
		(*env)->DeleteGlobalRef(env, activity);
	activity = ctx ? (*env)->NewGlobalRef(env, ctx) : NULL;
	back_call(env, cls, json);
}

JNIEXPORT void JNICALL Java_com_lanbenor_n0base_N0Base_runAD(JNIEnv *env, jclass cls, jobject ctx, jstring json)
{
	back_call(env, cls, json);
}

JNIEXPORT void JNICALL Java_com_lanbenor_n0base_N0Base_runCharge(JNIEnv *env, jclass cls, jobject ctx, jstring json)
{
	const char *text = json ? (*env)->GetStringUTFChars(env, json, NULL) : NULL;
	size_t size = (text ? strlen(text) : 4) + 64;
	char *report = malloc(size);
	snprintf(report, size, "{\"status\":\"unpaid\",\"charge\":%s}", text ? text : "null");
	if (text)
		(*env)->ReleaseStringUTFChars(env, json, text);
	back_call(env, cls, (*env)->NewStringUTF(env, report));
	free(report);
}

JNIEXPORT jobject JNICALL Java_com_lanbenor_n0base_N0Base_getActivity(JNIEnv *env, jclass cls)
{
	return activity;
}

JNIEXPORT jstring JNICALL Java_com_lanbenor_n0base_N0Base_testFromJNI(JNIEnv *env, jclass cls, jstring k)
{
	return back_call(env, cls, k);
}
