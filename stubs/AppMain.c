/*
 * Stand-in for libAppMain, the game's C++ engine, which is not rebuilt here.
 * It exports every native method that MainActivity declares. Each call appends
 * one line, its name and its arguments (arrays written out), to AppMain.log in
 * the folder that ApplicationInit received last. No game logic: the getters give
 * empty values, but getExplainPermissionFlagInBackup, which gives back what
 * setExplainPermissionFlagInBackup stored.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>

static char logPath[4096];
static jint explainPermissionFlag;

static void putString(JNIEnv *env, FILE *f, jstring s) {
    if (s == NULL) {
        fputs("null", f);
        return;
    }
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    fputs(chars, f);
    (*env)->ReleaseStringUTFChars(env, s, chars);
}

static void putArray(JNIEnv *env, FILE *f, char type, jarray a) {
    if (a == NULL) {
        fputs("null", f);
        return;
    }
    jsize n = (*env)->GetArrayLength(env, a);
    fputc('[', f);
    for (jsize i = 0; i < n; i++) {
        if (i > 0) fputc(',', f);
        if (type == 'I') {
            jint v;
            (*env)->GetIntArrayRegion(env, (jintArray) a, i, 1, &v);
            fprintf(f, "%d", v);
        } else if (type == 'F') {
            jfloat v;
            (*env)->GetFloatArrayRegion(env, (jfloatArray) a, i, 1, &v);
            fprintf(f, "%g", v);
        } else if (type == 'B') {
            jbyte v;
            (*env)->GetByteArrayRegion(env, (jbyteArray) a, i, 1, &v);
            fprintf(f, "%d", v);
        } else {
            jobject s = (*env)->GetObjectArrayElement(env, (jobjectArray) a, i);
            putString(env, f, (jstring) s);
            (*env)->DeleteLocalRef(env, s);
        }
    }
    fputc(']', f);
}

/* types: i int, z boolean, f float, s String, o other object; I int[], F float[], B byte[], S String[] */
static void logCall(JNIEnv *env, const char *name, const char *types, ...) {
    FILE *f = logPath[0] ? fopen(logPath, "a") : NULL;
    if (f == NULL) return;
    va_list ap;
    va_start(ap, types);
    fputs(name, f);
    for (const char *t = types; *t; t++) {
        fputc(' ', f);
        switch (*t) {
            case 'i': fprintf(f, "%d", va_arg(ap, int)); break;
            case 'z': fputs(va_arg(ap, int) ? "true" : "false", f); break;
            case 'f': fprintf(f, "%g", va_arg(ap, double)); break;
            case 's': putString(env, f, va_arg(ap, jstring)); break;
            case 'o': fputs(va_arg(ap, jobject) ? "object" : "null", f); break;
            default: putArray(env, f, *t, va_arg(ap, jarray));
        }
    }
    fputc('\n', f);
    va_end(ap);
    fclose(f);
}

#define PREFIX "Java_com_miveza_android014_MainActivity_"
#define J(ret, name, ...) JNIEXPORT ret JNICALL Java_com_miveza_android014_MainActivity_##name(JNIEnv *env, jclass cls, ##__VA_ARGS__)
#define LOG(types, ...) logCall(env, __func__ + sizeof(PREFIX) - 1, types, ##__VA_ARGS__)
#define VOID(name) J(void, name) { LOG(""); }
#define EMPTY_STRING(...) { LOG(__VA_ARGS__); return (*env)->NewStringUTF(env, ""); }

J(void, ApplicationInit, jobject assets, jstring packageName, jstring storage, jstring androidId, jstring files) {
    const char *dir = (*env)->GetStringUTFChars(env, files, NULL);
    snprintf(logPath, sizeof logPath, "%s/AppMain.log", dir);
    (*env)->ReleaseStringUTFChars(env, files, dir);
    LOG("ossss", assets, packageName, storage, androidId, files);
}

J(jstring, GetAdMobApplicationIdNative) EMPTY_STRING("")
J(jstring, GetAdMobLocationIdNative, jint i) EMPTY_STRING("i", i)
J(jstring, GetAdMobVideoRewardLocationIdNative, jint i) EMPTY_STRING("i", i)
J(jstring, GetMaioMediaIdNative) EMPTY_STRING("")
J(jstring, GetPartyTrackKeyNative) EMPTY_STRING("")
J(jint, GetPartyTrackAppIdNative) { LOG(""); return 0; }
J(jint, getExplainPermissionFlagInBackup) { LOG(""); return explainPermissionFlag; }
J(void, setExplainPermissionFlagInBackup, jint v) { explainPermissionFlag = v; LOG("i", v); }

VOID(HideWXandQQLogin)
VOID(ShowWXandQQLogin)
VOID(sound)
VOID(GiveAward)
VOID(CloseSCNewShopDef)
VOID(SendYSDKParams)
VOID(SendYSDKResult)
VOID(SavedGamesUploadComplete)
VOID(GoogleSignInFailed)
VOID(ShopSendInfoSave)
VOID(resume)
VOID(restart)
VOID(step)
VOID(suspend)
VOID(ApplicationDestroy)
VOID(stoped)
VOID(started)

J(void, LoginResult, jstring a, jstring b, jstring c, jstring d) { LOG("ssss", a, b, c, d); }
J(void, LogoutResult, jint code) { LOG("i", code); }
J(void, ShareResult, jboolean succ) { LOG("z", succ); }
J(void, SetYSDKBillID, jstring s) { LOG("s", s); }
J(void, SetYSDKParam, jstring s) { LOG("s", s); }
J(void, CloseSavedGames, jint code) { LOG("i", code); }
J(void, SetCloudSaveDataNative, jbyteArray data) { LOG("B", data); }
J(void, SetKeyTrigger, jint key) { LOG("i", key); }
J(void, SetDownloadPackageSucc, jboolean succ) { LOG("z", succ); }
J(void, SetDownloadForceUpdateFileSucc, jboolean succ) { LOG("z", succ); }
J(void, SetDownloadResSucc, jboolean succ) { LOG("z", succ); }
J(void, SetDownloadXMLFileSucc, jboolean succ) { LOG("z", succ); }
J(void, ResDownloadFinished, jstring name) { LOG("s", name); }
J(void, BindResult, jint type, jint succ, jstring uid) { LOG("iis", type, succ, uid); }
J(void, init, jint x, jint y, jint w, jint h, jfloat sw, jfloat sh) { LOG("iiiiff", x, y, w, h, sw, sh); }
J(void, onTouchEvent, jintArray i, jfloatArray f) { LOG("IF", i, f); }
J(void, achievementFinished, jint id, jint succ) { LOG("ii", id, succ); }
J(void, sendScoreFinished, jboolean ret, jint id) { LOG("zi", ret, id); }
J(void, purchaseFinished, jint ret, jstring id) { LOG("is", ret, id); }
J(void, purchaseListFinished, jint n, jobjectArray a, jobjectArray b, jobjectArray c, jobjectArray d,
  jobjectArray e, jobjectArray f, jobjectArray g) { LOG("iSSSSSSS", n, a, b, c, d, e, f, g); }
J(void, EnterEditString, jstring s) { LOG("s", s); }
J(void, callCustomUrlSchemeDataReceiverReceiveAndroid, jstring s) { LOG("s", s); }
