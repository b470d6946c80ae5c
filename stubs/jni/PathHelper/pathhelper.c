/*
 * Stand-in for the native path helper (libPathHelper: the natives of com.elnovex.epen.PathHelper32),
 * which is not in the tree. It keeps path-data objects (the holders that the ink serializer makes),
 * as empty point and verb lists. Reading or filling a platform Path through its native pointer is
 * not possible here and is refused.
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>

static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;
static char *g_used;
static int g_size;

JNIEXPORT jint JNICALL Java_com_elnovex_epen_PathHelper32_pathData_1newPathData(JNIEnv *env, jclass c) {
    pthread_mutex_lock(&g_lock);
    int i;
    for (i = 1; i < g_size && g_used[i]; i++) {
    }
    if (i >= g_size) {
        int ns = g_size ? g_size * 2 : 64;
        g_used = realloc(g_used, ns);
        memset(g_used + g_size, 0, ns - g_size);
        g_size = ns;
    }
    g_used[i] = 1;
    pthread_mutex_unlock(&g_lock);
    return i;
}

JNIEXPORT void JNICALL Java_com_elnovex_epen_PathHelper32_pathData_1delPathData(JNIEnv *env, jclass c, jint h) {
    pthread_mutex_lock(&g_lock);
    if (h > 0 && h < g_size) g_used[h] = 0;
    pthread_mutex_unlock(&g_lock);
}

JNIEXPORT jint JNICALL Java_com_elnovex_epen_PathHelper32_pathData_1getPointCount(JNIEnv *env, jclass c, jint h) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_elnovex_epen_PathHelper32_pathData_1getVerbCount(JNIEnv *env, jclass c, jint h) {
    return 0;
}

static void refuse(JNIEnv *env) {
    jclass c = (*env)->FindClass(env, "java/lang/UnsupportedOperationException");
    if (c) (*env)->ThrowNew(env, c, "the path helper stand-in cannot reach a platform Path");
}

JNIEXPORT void JNICALL Java_com_elnovex_epen_PathHelper32_path_1toPathData(JNIEnv *env, jclass c, jint path, jint pd) {
    refuse(env);
}

JNIEXPORT void JNICALL Java_com_elnovex_epen_PathHelper32_path_1new_1from_1pathData(JNIEnv *env, jclass c, jint pd, jint path) {
    refuse(env);
}
