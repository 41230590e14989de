/* Stand-in for the band's native library (libparser-air): no band protocol is decoded here.
 * The licence decryption decrypts nothing (empty result, so the licence check fails), the
 * packet functions give empty/neutral values (CRC checks fail, counts are 0, no records), and
 * the firmware checksums leave the running value unchanged. */
#include <jni.h>

static jbyteArray empty_bytes(JNIEnv *env)
{
    return (*env)->NewByteArray(env, 0);
}

JNIEXPORT jbyteArray JNICALL
Java_com_drariro_air_ble_Parser_Aes(JNIEnv *env, jobject self, jbyteArray data, jint mode)
{
    return empty_bytes(env);
}

JNIEXPORT jbyteArray JNICALL
Java_com_drariro_air_ble_Parser_encrypt(JNIEnv *env, jobject self, jbyteArray buffer)
{
    return empty_bytes(env);
}

JNIEXPORT jint JNICALL
Java_com_drariro_air_ble_Parser_getCurrentBat(JNIEnv *env, jobject self, jbyteArray buffer)
{
    return 0;
}

JNIEXPORT jint JNICALL
Java_com_drariro_air_ble_Parser_getCurrentCal(JNIEnv *env, jobject self, jbyteArray buffer)
{
    return 0;
}

JNIEXPORT jint JNICALL
Java_com_drariro_air_ble_Parser_getCurrentDis(JNIEnv *env, jobject self, jbyteArray buffer)
{
    return 0;
}

JNIEXPORT jint JNICALL
Java_com_drariro_air_ble_Parser_getCurrentStep(JNIEnv *env, jobject self, jbyteArray buffer)
{
    return 0;
}

JNIEXPORT jint JNICALL
Java_com_drariro_air_ble_Parser_getDetailCode(JNIEnv *env, jobject self, jbyteArray buffer)
{
    return 0;
}

JNIEXPORT jint JNICALL
Java_com_drariro_air_ble_Parser_getSecretCode(JNIEnv *env, jobject self, jbyteArray buffer)
{
    return 0;
}

JNIEXPORT jobjectArray JNICALL
Java_com_drariro_air_ble_Parser_getRawSteps(JNIEnv *env, jobject self, jbyteArray buffer)
{
    jclass raw = (*env)->FindClass(env, "com/drariro/air/ble/Raw");
    if (raw == NULL) {
        return NULL; /* NoClassDefFoundError is pending */
    }
    return (*env)->NewObjectArray(env, 0, raw, NULL);
}

JNIEXPORT jobject JNICALL
Java_com_drariro_air_ble_Parser_getSleepParser(JNIEnv *env, jobject self, jbyteArray buffer)
{
    return NULL;
}

JNIEXPORT jint JNICALL
Java_com_drariro_air_ble_AirDfuAndroid_checkAirI(JNIEnv *env, jobject self, jint crc, jbyteArray bs, jint offset, jint length)
{
    return crc;
}

JNIEXPORT jint JNICALL
Java_com_drariro_air_ble_AirDfuAndroid_checkAirII(JNIEnv *env, jobject self, jint count, jbyteArray bs, jint offset, jint length)
{
    return count;
}
