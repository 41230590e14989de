/* Stand-in for the phone step counter's native library (libStepCounter): there is no native
 * sensor loop here, so start/stop only report success and no step callback is ever made. */
#include <jni.h>

JNIEXPORT jboolean JNICALL
Java_com_vellevan_ewalking_service_StepCounterService_start(JNIEnv *env, jobject self, jint rate)
{
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL
Java_com_vellevan_ewalking_service_StepCounterService_stop(JNIEnv *env, jobject self)
{
    return JNI_TRUE;
}
