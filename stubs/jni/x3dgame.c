/*
 * Stand-in for the game engine's native library (libx3dgame.so). The real engine hands each
 * script callback to its Lua scripts; this one prints the callback id and argument on the Java
 * side's System.out, and logs them under the tag "x3dgame-native", so that the platform layer's
 * calls can be seen.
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
    if (arg) {
        (*env)->ReleaseStringUTFChars(env, result, arg);
    }

    char printed[1040];
    snprintf(printed, sizeof printed, "[engine] %s", line);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jobject out = (*env)->GetStaticObjectField(env, system,
            (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
    jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, printed));

    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "x3dgame-native"),
                                (*env)->NewStringUTF(env, line));
}
