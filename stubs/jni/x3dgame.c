/*
 * Stand-in for the game engine's native library (libx3dgame.so). The real engine hands each
 * script callback to its Lua scripts; this one prints the callback id and argument, and logs them
 * under the tag "x3dgame-native" so that the platform layer's calls can be seen.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL
Java_com_obvifen_x3dgame_lib_PlatformHelper_nativeCallScriptFunc(JNIEnv *env, jclass clazz,
                                                                  jint callback_type, jstring result)
{
    const char *arg = result ? (*env)->GetStringUTFChars(env, result, NULL) : NULL;
    char line[1024];
    snprintf(line, sizeof line, "CallScriptFunc %d %s", (int) callback_type, arg ? arg : "(null)");
    printf("[engine] %s\n", line);
    fflush(stdout);
    if (arg) {
        (*env)->ReleaseStringUTFChars(env, result, arg);
    }

    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = log ? (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I") : NULL;
    if (info) {
        (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "x3dgame-native"),
                                    (*env)->NewStringUTF(env, line));
    }
}
