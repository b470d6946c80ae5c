/*
 * Stand-in for the native H5 binary-XML parser (libHandParser.5: the natives of
 * com.elnovex.eink.util.binxml.hand.H5XmlParser32), the reader of the older ink format, which is
 * not in the tree. The old format cannot be read here: every input is reported as a data version
 * error (event 9), which the document builder turns into a DataFormatException.
 */
#include <jni.h>

#define PAR(name) Java_com_elnovex_eink_util_binxml_hand_H5XmlParser32_##name

enum { EV_ABORT = 6, EV_ERR_VERSION = 9 };

static volatile int g_next = 1;

JNIEXPORT jint JNICALL PAR(native_1newParser)(JNIEnv *env, jclass c) {
    return __sync_fetch_and_add(&g_next, 1);
}

JNIEXPORT void JNICALL PAR(native_1delParser)(JNIEnv *env, jclass c, jint h) {
}

JNIEXPORT void JNICALL PAR(native_1reset)(JNIEnv *env, jclass c, jint h) {
}

JNIEXPORT void JNICALL PAR(native_1setInput)(JNIEnv *env, jclass c, jint h, jbyteArray input) {
}

JNIEXPORT jint JNICALL PAR(native_1getEventType)(JNIEnv *env, jclass c, jint h) {
    return EV_ERR_VERSION;
}

JNIEXPORT jint JNICALL PAR(native_1next)(JNIEnv *env, jclass c, jint h) {
    return EV_ABORT;
}
