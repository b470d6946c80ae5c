/*
 * Stand-in for the native H5 binary-XML parser (libHandParser.5: the natives of
 * com.elnovex.eink.util.binxml.hand.H5XmlParser64), the reader of the older ink format, which is
 * not in the tree. The old format cannot be read here: every input is reported as a data version
 * error (event 9), which the document builder turns into a DataFormatException.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

#define PAR(name) Java_com_elnovex_eink_util_binxml_hand_H5XmlParser64_##name

enum { EV_ABORT = 6, EV_ERR_VERSION = 9 };

/* A parser holds nothing: each is a distinct small allocation. */
JNIEXPORT jlong JNICALL PAR(native_1newParser)(JNIEnv *env, jclass c) {
    return (jlong) (intptr_t) malloc(1);
}

JNIEXPORT void JNICALL PAR(native_1delParser)(JNIEnv *env, jclass c, jlong h) {
    free((void *) (intptr_t) h);
}

JNIEXPORT void JNICALL PAR(native_1reset)(JNIEnv *env, jclass c, jlong h) {
}

JNIEXPORT void JNICALL PAR(native_1setInput)(JNIEnv *env, jclass c, jlong h, jbyteArray input) {
}

JNIEXPORT jint JNICALL PAR(native_1getEventType)(JNIEnv *env, jclass c, jlong h) {
    return EV_ERR_VERSION;
}

JNIEXPORT jint JNICALL PAR(native_1next)(JNIEnv *env, jclass c, jlong h) {
    return EV_ABORT;
}
