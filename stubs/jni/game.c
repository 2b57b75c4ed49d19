/*
 * Stand-in for the game's native library (the Cocos2d-x engine and the game's C++ side), which
 * this build can't have. It answers the Java side's native calls by logging them through
 * android.util.Log under the tag "game", never on stdout.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_brilano_ad_banner_ZenBannerAdListener_nativeShowBannerAd(
        JNIEnv *env, jclass clazz, jstring channelName, jstring adId) {
    const char *channel = (*env)->GetStringUTFChars(env, channelName, NULL);
    const char *ad = (*env)->GetStringUTFChars(env, adId, NULL);
    char message[512];
    snprintf(message, sizeof message, "nativeShowBannerAd %s %s", channel, ad);
    (*env)->ReleaseStringUTFChars(env, channelName, channel);
    (*env)->ReleaseStringUTFChars(env, adId, ad);

    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "game"),
            (*env)->NewStringUTF(env, message));
}
