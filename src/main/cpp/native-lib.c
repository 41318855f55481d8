/* native-lib: the URL of each server endpoint the app calls. The server's base address is a setting:
 * the system property birthday4k.server, else the environment variable BIRTHDAY4K_SERVER, else this machine. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

static jstring endpoint(JNIEnv *env, const char *path) {
    char url[1024];
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring property = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, (*env)->NewStringUTF(env, "birthday4k.server"));
    const char *base = property ? (*env)->GetStringUTFChars(env, property, NULL) : getenv("BIRTHDAY4K_SERVER");
    snprintf(url, sizeof url, "%s/%s", base ? base : "http://localhost:8080", path);
    if (property) (*env)->ReleaseStringUTFChars(env, property, base);
    return (*env)->NewStringUTF(env, url);
}

#define ENDPOINT(activity, method, path) \
    JNIEXPORT jstring JNICALL Java_tortavel_birthday4k_video_maker_##activity##_##method(JNIEnv *env, jobject self) { \
        return endpoint(env, path); \
    }

ENDPOINT(TapToStartActivity, stringFromGetAllAds, "getallads")
ENDPOINT(TapToStartActivity, stringFromGetExitAds, "getexitads")
ENDPOINT(TapToStartActivity, stringFromGetUpDownCount, "updowncount")
ENDPOINT(AdViewExitActivity, stringFromExitactivityAds, "getexitads")
ENDPOINT(Activity_1First_1Frames, stringFromGetframe, "getframe")
ENDPOINT(Activity_1First_1Cake, stringFromGetcakeframe, "getcakeframe")
ENDPOINT(Activity_1MyBackground, stringFromGetBackCategory, "getbackcategory")
ENDPOINT(Activity_1MyBackground, stringFromGetbackground, "getbackground")
ENDPOINT(Activity_1OnlineMusic, stringFromOnlineMusicList, "onlinemusiclist")
ENDPOINT(Activity_1ThemeEffect, stringFromGetThemeEffect, "gettheme")
