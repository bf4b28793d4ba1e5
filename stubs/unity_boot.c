/*
 * Stand-in for libunity_boot, the native boot library that hooks the engine's file loading (not
 * rebuilt here). getArchAbi names the ABI it was built for; unityBoot prints what it was given
 * when printLog is set.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT jstring JNICALL Java_com_pelvovex_gamecenter_util_UnityCppBoot_getArchAbi(JNIEnv *env, jclass cls)
{
#if defined(__aarch64__)
    return (*env)->NewStringUTF(env, "arm64-v8a");
#elif defined(__x86_64__)
    return (*env)->NewStringUTF(env, "x86_64");
#elif defined(__arm__)
    return (*env)->NewStringUTF(env, "armeabi-v7a");
#else
    return (*env)->NewStringUTF(env, "x86");
#endif
}

static void print_string(JNIEnv *env, const char *label, jstring value)
{
    const char *chars = value ? (*env)->GetStringUTFChars(env, value, NULL) : NULL;
    fprintf(stderr, "%s=%s ", label, chars ? chars : "(null)");
    if (chars)
        (*env)->ReleaseStringUTFChars(env, value, chars);
}

JNIEXPORT void JNICALL Java_com_pelvovex_gamecenter_util_UnityCppBoot_unityBoot(JNIEnv *env, jclass cls,
        jstring packageName, jobjectArray needPatchZips, jstring newPatchFile, jstring newPatchDir,
        jstring unityLibsCachePath, jboolean extractNativeLibs, jboolean printLog)
{
    if (!printLog)
        return;
    fprintf(stderr, "unityBoot: ");
    print_string(env, "package", packageName);
    jsize count = needPatchZips ? (*env)->GetArrayLength(env, needPatchZips) : 0;
    for (jsize i = 0; i < count; i++) {
        jstring zip = (jstring) (*env)->GetObjectArrayElement(env, needPatchZips, i);
        print_string(env, "zip", zip);
        if (zip)
            (*env)->DeleteLocalRef(env, zip);
    }
    print_string(env, "patchFile", newPatchFile);
    print_string(env, "patchDir", newPatchDir);
    print_string(env, "libsCache", unityLibsCachePath);
    fprintf(stderr, "extract=%d\n", extractNativeLibs ? 1 : 0);
    fflush(stderr);
}
