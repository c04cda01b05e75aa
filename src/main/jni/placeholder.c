/*
 * Placeholder for the native libraries PelriVexBase and PelriVexCore, which PelriVexLoginActivity
 * loads and no Java code calls into. The build compiles this file twice, once under each name.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
