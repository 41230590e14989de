/* Stand-in for the phone step counter's native library (libStepCounter), which can't be had here.
 * start(rate) creates a stepcounter.AccelerometerReader (stubs/) that reads the phone's accelerometer
 * about `rate` times a second and hands each reading back to this library. A step is a rise of the
 * acceleration's magnitude above STEP_HIGH after it fell below STEP_LOW, at most one per
 * STEP_MIN_NS; each step calls StepCounterService.stepCounterCallback(ms timestamp, x).
 * stop() ends the reading. The service's own validation then decides which steps count. */
#include <jni.h>

#define STEP_HIGH 11.5f           /* m/s^2: gravity plus the push of a step */
#define STEP_LOW 10.0f            /* m/s^2: back near gravity, ready for the next step */
#define STEP_MIN_NS 250000000LL   /* no one walks more than four steps a second */

static jobject reader;            /* the running AccelerometerReader, or NULL */
static jclass service;            /* StepCounterService, for the callback */
static int armed;
static jlong lastStep;

static void stopReader(JNIEnv *env)
{
    if (reader != NULL) {
        jclass type = (*env)->GetObjectClass(env, reader);
        (*env)->CallVoidMethod(env, reader, (*env)->GetMethodID(env, type, "stop", "()V"));
        (*env)->DeleteGlobalRef(env, reader);
        reader = NULL;
    }
}

JNIEXPORT jboolean JNICALL
Java_com_vellevan_ewalking_service_StepCounterService_start(JNIEnv *env, jobject self, jint rate)
{
    stopReader(env);
    if (service != NULL) {
        (*env)->DeleteGlobalRef(env, service);
    }
    service = (*env)->NewGlobalRef(env, (*env)->GetObjectClass(env, self));
    armed = 1;
    lastStep = -STEP_MIN_NS;

    jclass type = (*env)->FindClass(env, "stepcounter/AccelerometerReader");
    if (type == NULL) {
        return JNI_FALSE;
    }
    jobject created = (*env)->NewObject(env, type,
            (*env)->GetMethodID(env, type, "<init>", "(Landroid/content/Context;)V"), self);
    if (created == NULL) {
        return JNI_FALSE;
    }
    if (!(*env)->CallBooleanMethod(env, created, (*env)->GetMethodID(env, type, "start", "(I)Z"), rate)) {
        return JNI_FALSE;
    }
    reader = (*env)->NewGlobalRef(env, created);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL
Java_com_vellevan_ewalking_service_StepCounterService_stop(JNIEnv *env, jobject self)
{
    stopReader(env);
    return JNI_TRUE;
}

JNIEXPORT void JNICALL
Java_stepcounter_AccelerometerReader_sample(JNIEnv *env, jclass type, jlong timestampNs, jfloat x, jfloat y, jfloat z)
{
    float squared = x * x + y * y + z * z;
    if (armed && squared > STEP_HIGH * STEP_HIGH) {
        armed = 0;
        if (timestampNs - lastStep >= STEP_MIN_NS && service != NULL) {
            lastStep = timestampNs;
            (*env)->CallStaticVoidMethod(env, service,
                    (*env)->GetStaticMethodID(env, service, "stepCounterCallback", "(IF)V"),
                    (jint) (timestampNs / 1000000), x);
        }
    } else if (!armed && squared < STEP_LOW * STEP_LOW) {
        armed = 1;
    }
}
