/*
 * Stand-in for the native libraries that the game screen loads (libBugly and libGCloudVoice are
 * only this; libcocos2dlua adds the engine's callbacks): on load each writes "lib<name> loaded"
 * under log tag "native", through android.util.Log, so that the load order can be seen.
 */
#include <jni.h>

#define TEXT(name) #name
#define NAME(name) TEXT(name)

void log_line(JNIEnv *env, const char *tag, const char *line) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, tag), (*env)->NewStringUTF(env, line));
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    JNIEnv *env;
    (*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6);
    log_line(env, "native", "lib" NAME(LIB) " loaded");
    return JNI_VERSION_1_6;
}
