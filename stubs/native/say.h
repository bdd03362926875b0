/*
 * Shared by the native stand-ins: prints a call through android.util.Log.i, so that it shows
 * in the Android log beside the Java side's lines.
 */
#include <jni.h>
#include <stdio.h>

/* Logs "name [arg1] [arg2] ..." under tag. */
static void say(JNIEnv *env, const char *tag, const char *name, int count, jstring *args)
{
	char line[4096];
	int used = snprintf(line, sizeof line, "%s", name);
	for (int k = 0; k < count && used < (int) sizeof line; k++) {
		const char *text = args[k] ? (*env)->GetStringUTFChars(env, args[k], NULL) : NULL;
		used += snprintf(line + used, sizeof line - used, " [%s]", text ? text : "null");
		if (text)
			(*env)->ReleaseStringUTFChars(env, args[k], text);
	}
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, tag), (*env)->NewStringUTF(env, line));
}
