/*
 * Shared by the C stand-ins under stubs/jni: a native object's handle is its address.
 */
#include <jni.h>
#include <stdint.h>

static jlong put_handle(void *obj) {
    return (jlong) (intptr_t) obj;
}

static void *get_handle(jlong h) {
    return (void *) (intptr_t) h;
}

static void *take_handle(jlong h) {
    return (void *) (intptr_t) h;
}
