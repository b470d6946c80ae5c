/*
 * Stand-in for the native path helper (libPathHelper: the natives of com.elnovex.epen.PathHelper64),
 * which is not in the tree. It makes and frees the path-data holders that the ink serializer keeps;
 * moving a platform Path into or out of one is not possible here and is refused.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

JNIEXPORT jlong JNICALL Java_com_elnovex_epen_PathHelper64_pathData_1newPathData(JNIEnv *env, jclass c) {
    return (jlong) (intptr_t) malloc(1);
}

JNIEXPORT void JNICALL Java_com_elnovex_epen_PathHelper64_pathData_1delPathData(JNIEnv *env, jclass c, jlong h) {
    free((void *) (intptr_t) h);
}

static void refuse(JNIEnv *env) {
    jclass c = (*env)->FindClass(env, "java/lang/UnsupportedOperationException");
    if (c) (*env)->ThrowNew(env, c, "the path helper stand-in cannot move a platform Path");
}

JNIEXPORT void JNICALL Java_com_elnovex_epen_PathHelper64_path_1toPathData(JNIEnv *env, jclass c, jlong path, jlong pd) {
    refuse(env);
}

JNIEXPORT void JNICALL Java_com_elnovex_epen_PathHelper64_path_1new_1from_1pathData(JNIEnv *env, jclass c, jlong pd, jlong path) {
    refuse(env);
}
