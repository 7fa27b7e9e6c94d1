/*
 * Stand-in for the native side of the Cocos2d-x Lua engine (libcocos2dlua; the engine is not
 * rebuilt here): each callback that Java hands to the Lua scripts writes one line under log tag
 * "lua", through android.util.Log, naming itself and its arguments; getLuaTraceback returns a
 * traceback text.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

void log_line(JNIEnv *env, const char *tag, const char *line); /* onload.c */

static void say(JNIEnv *env, const char *fmt, ...) {
    char line[4096];
    va_list args;
    va_start(args, fmt);
    vsnprintf(line, sizeof line, fmt, args);
    va_end(args);
    log_line(env, "lua", line);
}

static const char *utf(JNIEnv *env, jstring s) {
    return s ? (*env)->GetStringUTFChars(env, s, NULL) : "null";
}

static void drop(JNIEnv *env, jstring s, const char *c) {
    if (s) (*env)->ReleaseStringUTFChars(env, s, c);
}

static void one(JNIEnv *env, const char *name, jstring s) {
    const char *c = utf(env, s);
    say(env, "%s(%s)", name, c);
    drop(env, s, c);
}

#define NAMED(cls, name) JNIEXPORT void JNICALL Java_com_syverel_loners_##cls##_##name
#define NONE(cls, name) NAMED(cls, name)(JNIEnv *env, jclass c) { say(env, #name "()"); }
#define ONE(cls, name) NAMED(cls, name)(JNIEnv *env, jclass c, jstring s) { one(env, #name, s); }

ONE(SyverelGame, onLoginSuccess)
NONE(SyverelGame, onLoginFailure)
NONE(SyverelGame, onLoginOut)
NONE(SyverelGame, onShareSuccess)
NONE(SyverelGame, onShareFailure)
NONE(SyverelGame, onEndGame)
ONE(ImageCrop, onImagePickerOK)
NONE(ImageCrop, onImagePickerCancel)

NAMED(SyverelGame, onPayCallback)(JNIEnv *env, jclass c, jboolean ok, jstring result) {
    const char *r = utf(env, result);
    say(env, "onPayCallback(%s, %s)", ok ? "true" : "false", r);
    drop(env, result, r);
}

NAMED(SyverelGame, onGetLocation)(JNIEnv *env, jclass c, jdouble lon, jdouble lat, jstring province, jstring city) {
    const char *p = utf(env, province), *t = utf(env, city);
    say(env, "onGetLocation(%g, %g, %s, %s)", lon, lat, p, t);
    drop(env, province, p);
    drop(env, city, t);
}

JNIEXPORT jstring JNICALL Java_com_syverel_loners_SyverelGame_getLuaTraceback(JNIEnv *env, jclass c) {
    return (*env)->NewStringUTF(env, "stack traceback:\n\t[C]: in function 'xpcall'");
}
