/* Stand-in for the native game (libgame): it holds no game state and only logs, through
 * android.util.Log with the tag "game", what the Java side sends it. */
#include <jni.h>
#include <stdio.h>

static void log_game(JNIEnv *env, const char *fmt, jint a, jstring s, jint b) {
	char buf[1024];
	const char *str = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
	snprintf(buf, sizeof buf, fmt, a, str ? str : "(null)", b);
	if (str) (*env)->ReleaseStringUTFChars(env, s, str);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, buf));
}

JNIEXPORT void JNICALL Java_wj_utils_WJUtils_cppcallback(JNIEnv *env, jclass cls, jint tag, jstring value, jint action) {
	log_game(env, "cppcallback tag=%d value=%s action=%d", tag, value, action);
}

JNIEXPORT jstring JNICALL Java_wj_utils_WJUtils_javaActionRetString(JNIEnv *env, jclass cls, jint action, jstring str) {
	log_game(env, "javaActionRetString action=%d str=%s", action, str, 0);
	return (*env)->NewStringUTF(env, "");
}
