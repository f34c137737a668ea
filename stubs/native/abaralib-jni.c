/*
 * Stand-in for the settings-file library libabaralib-jni.so (serial code, settings-file
 * decryption, SHA-256 and AES helpers).
 *
 * Every native of jp.belviren.abaralib.swig.create_serialJNI,
 * jp.belviren.decodesettinglib.swig.moveset_cryptoJNI and
 * jp.belviren.decodesettinglib.swig.decrypt_as_settingJNI forwards, with the same arguments, to a
 * static method of abaralibstub.AbaraLibStandIn (stubs/java), which does the work with the JDK's
 * MessageDigest and javax.crypto. The settings-file decryptors of decrypt_as_settingJNI (one per
 * router maker, told apart by their number of String arguments: 2, 3 or 5) are bound when the
 * library loads: each native method of that class whose name starts with "decrypt_" is
 * registered to the forwarder for its argument count.
 */
#include <jni.h>
#include <string.h>

#define STANDIN_CLASS "abaralibstub/AbaraLibStandIn"

static jclass standin(JNIEnv *env)
{
    return (*env)->FindClass(env, STANDIN_CLASS);
}

static jmethodID method(JNIEnv *env, jclass cls, const char *name, const char *sig)
{
    return cls == NULL ? NULL : (*env)->GetStaticMethodID(env, cls, name, sig);
}

/* ------------------------------------------------------------------ create_serialJNI */

JNIEXPORT jint JNICALL Java_jp_belviren_abaralib_swig_create_1serialJNI_CreateSerialCode(JNIEnv *env, jclass c, jbyteArray salt, jbyteArray input)
{
    jclass cls = standin(env);
    jmethodID mid = method(env, cls, "createSerialCode", "([B[B)I");
    return mid == NULL ? -1 : (*env)->CallStaticIntMethod(env, cls, mid, salt, input);
}

/* ------------------------------------------------------------------ moveset_cryptoJNI */

JNIEXPORT void JNICALL Java_jp_belviren_decodesettinglib_swig_moveset_1cryptoJNI_moveset_1compute_1sha256(JNIEnv *env, jclass c, jstring text, jlong length, jbyteArray out)
{
    jclass cls = standin(env);
    jmethodID mid = method(env, cls, "computeSha256", "(Ljava/lang/String;J[B)V");
    if (mid != NULL) {
        (*env)->CallStaticVoidMethod(env, cls, mid, text, length, out);
    }
}

JNIEXPORT jbyteArray JNICALL Java_jp_belviren_decodesettinglib_swig_moveset_1cryptoJNI_moveset_1aes_1encrypt_1swig(JNIEnv *env, jclass c, jbyteArray data, jlong length, jbyteArray key, jbyteArray iv, jobject outLength)
{
    jclass cls = standin(env);
    jmethodID mid = method(env, cls, "aesEncrypt", "([BJ[B[BLjp/belviren/decodesettinglib/swig/MyInt;)[B");
    return mid == NULL ? NULL : (jbyteArray) (*env)->CallStaticObjectMethod(env, cls, mid, data, length, key, iv, outLength);
}

JNIEXPORT jbyteArray JNICALL Java_jp_belviren_decodesettinglib_swig_moveset_1cryptoJNI_moveset_1aes_1decrypt_1swig(JNIEnv *env, jclass c, jbyteArray data, jlong length, jbyteArray key, jbyteArray iv, jobject outLength)
{
    jclass cls = standin(env);
    jmethodID mid = method(env, cls, "aesDecrypt", "([BJ[B[BLjp/belviren/decodesettinglib/swig/MyInt;)[B");
    return mid == NULL ? NULL : (jbyteArray) (*env)->CallStaticObjectMethod(env, cls, mid, data, length, key, iv, outLength);
}

JNIEXPORT jlong JNICALL Java_jp_belviren_decodesettinglib_swig_moveset_1cryptoJNI_new_1MyInt(JNIEnv *env, jclass c)
{
    jclass cls = standin(env);
    jmethodID mid = method(env, cls, "newMyInt", "()J");
    return mid == NULL ? 0 : (*env)->CallStaticLongMethod(env, cls, mid);
}

JNIEXPORT void JNICALL Java_jp_belviren_decodesettinglib_swig_moveset_1cryptoJNI_delete_1MyInt(JNIEnv *env, jclass c, jlong handle)
{
    jclass cls = standin(env);
    jmethodID mid = method(env, cls, "deleteMyInt", "(J)V");
    if (mid != NULL) {
        (*env)->CallStaticVoidMethod(env, cls, mid, handle);
    }
}

/* ------------------------------------------------------------------ decrypt_as_settingJNI */

/* path, key[, output, work directory, product name]: 0 when the file was decrypted in place. */
static jint decrypt(JNIEnv *env, jstring path, jstring key, jstring workDir)
{
    jclass cls = standin(env);
    jmethodID mid = method(env, cls, "decryptAsSetting", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)I");
    return mid == NULL ? -1 : (*env)->CallStaticIntMethod(env, cls, mid, path, key, workDir);
}

static jint JNICALL decrypt2(JNIEnv *env, jclass c, jstring path, jstring key)
{
    return decrypt(env, path, key, NULL);
}

static jint JNICALL decrypt3(JNIEnv *env, jclass c, jstring path, jstring key, jstring output)
{
    return decrypt(env, path, key, NULL);
}

static jint JNICALL decrypt5(JNIEnv *env, jclass c, jstring path, jstring key, jstring output, jstring workDir, jstring product)
{
    return decrypt(env, path, key, workDir);
}

static const char *SIG2 = "(Ljava/lang/String;Ljava/lang/String;)I";
static const char *SIG3 = "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)I";
static const char *SIG5 = "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)I";

/* Registers each "decrypt_..." native of decrypt_as_settingJNI by its argument count. */
static void bindDecryptors(JNIEnv *env)
{
    jclass target = (*env)->FindClass(env, "jp/belviren/decodesettinglib/swig/decrypt_as_settingJNI");
    if (target == NULL) {
        (*env)->ExceptionClear(env);
        return;
    }
    jclass classClass = (*env)->FindClass(env, "java/lang/Class");
    jclass methodClass = (*env)->FindClass(env, "java/lang/reflect/Method");
    jmethodID getMethods = (*env)->GetMethodID(env, classClass, "getDeclaredMethods", "()[Ljava/lang/reflect/Method;");
    jmethodID getName = (*env)->GetMethodID(env, methodClass, "getName", "()Ljava/lang/String;");
    jmethodID getCount = (*env)->GetMethodID(env, methodClass, "getParameterCount", "()I");
    jobjectArray methods = (jobjectArray) (*env)->CallObjectMethod(env, target, getMethods);
    jsize n = methods == NULL ? 0 : (*env)->GetArrayLength(env, methods);
    for (jsize i = 0; i < n; i++) {
        jobject m = (*env)->GetObjectArrayElement(env, methods, i);
        jstring jname = (jstring) (*env)->CallObjectMethod(env, m, getName);
        jint count = (*env)->CallIntMethod(env, m, getCount);
        const char *name = (*env)->GetStringUTFChars(env, jname, NULL);
        if (strncmp(name, "decrypt_", 8) == 0) {
            JNINativeMethod native;
            native.name = (char *) name;
            native.signature = (char *) (count == 2 ? SIG2 : count == 3 ? SIG3 : SIG5);
            native.fnPtr = count == 2 ? (void *) decrypt2 : count == 3 ? (void *) decrypt3 : (void *) decrypt5;
            if (count == 2 || count == 3 || count == 5) {
                (*env)->RegisterNatives(env, target, &native, 1);
            }
        }
        (*env)->ReleaseStringUTFChars(env, jname, name);
        (*env)->DeleteLocalRef(env, jname);
        (*env)->DeleteLocalRef(env, m);
    }
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    JNIEnv *env;
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) {
        return JNI_ERR;
    }
    bindDecryptors(env);
    return JNI_VERSION_1_6;
}
