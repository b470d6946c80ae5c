/*
 * Stand-in for the native H8 binary-XML engine (libHandParser.8: the natives of
 * com.elnovex.eink.util.binxml.hand.H8XmlSerializer64 and H8XmlParser64), which is not in the tree.
 * It writes and reads its own binary form of the ink document, so that what it saves it reads back:
 *   byte 0x01 (version), then records: 1 start document, 2 end document, 3 start tag + name,
 *   4 end tag + name, 5 attribute + name + value type + value (little-endian).
 * A stroke value is its point count, points, pressures and times; its data goes through the stroke
 * engine's own natives (Strokes64, StrokesGenerator64). Path values are refused.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

enum { EV_START_DOC = 1, EV_END_DOC = 2, EV_START_TAG = 3, EV_END_TAG = 4, EV_ATTRIBUTE = 5,
       EV_ABORT = 6, EV_ERR_VERSION = 9 };
enum { T_INT = 1, T_LONG, T_FLOAT, T_DOUBLE, T_STROKES, T_BYTES, T_CHARS, T_SHORTS, T_INTS,
       T_LONGS, T_FLOATS, T_DOUBLES };
#define VERSION 0x01

typedef struct {
    uint8_t *buf;
    int len, cap;
} Writer;

typedef struct {
    uint8_t *buf;
    int len, pos;
    int event, name, type;
    int value_pos, value_len;
} Parser;

/* ---- handles: the object's address ---- */
#include "../handles.h"

static void throw_new(JNIEnv *env, const char *cls, const char *msg) {
    jclass c = (*env)->FindClass(env, cls);
    if (c) (*env)->ThrowNew(env, c, msg);
}

/* ---- writer ---- */
static void w_bytes(Writer *w, const void *p, int n) {
    if (w->len + n > w->cap) {
        int nc = w->cap ? w->cap : 256;
        while (nc < w->len + n) nc *= 2;
        w->buf = realloc(w->buf, nc);
        w->cap = nc;
    }
    memcpy(w->buf + w->len, p, n);
    w->len += n;
}

static void w_u8(Writer *w, int v) {
    uint8_t b = (uint8_t) v;
    w_bytes(w, &b, 1);
}

/* little-endian on the machines this runs on (x86_64, aarch64) */
static void w_i32(Writer *w, int32_t v) { w_bytes(w, &v, 4); }

static void w_attr_head(Writer *w, int name, int type) {
    w_u8(w, EV_ATTRIBUTE);
    w_i32(w, name);
    w_u8(w, type);
}

static Writer *writer(jlong h) { return (Writer *) get_handle(h); }

#define SER(name) Java_com_elnovex_eink_util_binxml_hand_H8XmlSerializer64_##name

JNIEXPORT jlong JNICALL SER(native_1newSerializer)(JNIEnv *env, jclass c) {
    return put_handle(calloc(1, sizeof(Writer)));
}

JNIEXPORT void JNICALL SER(native_1delSerializer)(JNIEnv *env, jclass c, jlong h) {
    Writer *w = take_handle(h);
    if (w) {
        free(w->buf);
        free(w);
    }
}

JNIEXPORT void JNICALL SER(native_1reset)(JNIEnv *env, jclass c, jlong h) {
    Writer *w = writer(h);
    if (w) w->len = 0;
}

JNIEXPORT void JNICALL SER(native_1startDocument)(JNIEnv *env, jclass c, jlong h) {
    Writer *w = writer(h);
    if (!w) return;
    w->len = 0;
    w_u8(w, VERSION);
    w_u8(w, EV_START_DOC);
}

JNIEXPORT void JNICALL SER(native_1endDocument)(JNIEnv *env, jclass c, jlong h) {
    Writer *w = writer(h);
    if (w) w_u8(w, EV_END_DOC);
}

JNIEXPORT void JNICALL SER(native_1startTag)(JNIEnv *env, jclass c, jlong h, jint name) {
    Writer *w = writer(h);
    if (!w) return;
    w_u8(w, EV_START_TAG);
    w_i32(w, name);
}

JNIEXPORT void JNICALL SER(native_1endTag)(JNIEnv *env, jclass c, jlong h, jint name) {
    Writer *w = writer(h);
    if (!w) return;
    w_u8(w, EV_END_TAG);
    w_i32(w, name);
}

JNIEXPORT void JNICALL SER(native_1attribute__JII)(JNIEnv *env, jclass c, jlong h, jint name, jint v) {
    Writer *w = writer(h);
    if (!w) return;
    w_attr_head(w, name, T_INT);
    w_i32(w, v);
}

JNIEXPORT void JNICALL SER(native_1attribute__JIJ)(JNIEnv *env, jclass c, jlong h, jint name, jlong v) {
    Writer *w = writer(h);
    if (!w) return;
    w_attr_head(w, name, T_LONG);
    w_bytes(w, &v, 8);
}

JNIEXPORT void JNICALL SER(native_1attribute__JIF)(JNIEnv *env, jclass c, jlong h, jint name, jfloat v) {
    Writer *w = writer(h);
    if (!w) return;
    w_attr_head(w, name, T_FLOAT);
    w_bytes(w, &v, 4);
}

JNIEXPORT void JNICALL SER(native_1attribute__JID)(JNIEnv *env, jclass c, jlong h, jint name, jdouble v) {
    Writer *w = writer(h);
    if (!w) return;
    w_attr_head(w, name, T_DOUBLE);
    w_bytes(w, &v, 8);
}

/* An array value: its length, then its elements. A null array is written as empty. */
static void w_array(JNIEnv *env, jlong h, jint name, int type, jarray a, int elem) {
    Writer *w = writer(h);
    if (!w) return;
    int n = a ? (*env)->GetArrayLength(env, a) : 0;
    w_attr_head(w, name, type);
    w_i32(w, n);
    if (n) {
        void *p = (*env)->GetPrimitiveArrayCritical(env, a, NULL);
        w_bytes(w, p, n * elem);
        (*env)->ReleasePrimitiveArrayCritical(env, a, p, JNI_ABORT);
    }
}

JNIEXPORT void JNICALL SER(native_1attribute__JI_3B)(JNIEnv *env, jclass c, jlong h, jint name, jbyteArray a) { w_array(env, h, name, T_BYTES, a, 1); }
JNIEXPORT void JNICALL SER(native_1attribute__JI_3C)(JNIEnv *env, jclass c, jlong h, jint name, jcharArray a) { w_array(env, h, name, T_CHARS, a, 2); }
JNIEXPORT void JNICALL SER(native_1attribute__JI_3S)(JNIEnv *env, jclass c, jlong h, jint name, jshortArray a) { w_array(env, h, name, T_SHORTS, a, 2); }
JNIEXPORT void JNICALL SER(native_1attribute__JI_3I)(JNIEnv *env, jclass c, jlong h, jint name, jintArray a) { w_array(env, h, name, T_INTS, a, 4); }
JNIEXPORT void JNICALL SER(native_1attribute__JI_3J)(JNIEnv *env, jclass c, jlong h, jint name, jlongArray a) { w_array(env, h, name, T_LONGS, a, 8); }
JNIEXPORT void JNICALL SER(native_1attribute__JI_3F)(JNIEnv *env, jclass c, jlong h, jint name, jfloatArray a) { w_array(env, h, name, T_FLOATS, a, 4); }
JNIEXPORT void JNICALL SER(native_1attribute__JI_3D)(JNIEnv *env, jclass c, jlong h, jint name, jdoubleArray a) { w_array(env, h, name, T_DOUBLES, a, 8); }

/* A stroke: point count, x/y pairs, pressures, times, read through Strokes64's natives. */
JNIEXPORT void JNICALL SER(native_1attribute_1Strokes)(JNIEnv *env, jclass c, jlong h, jint name, jlong strokes) {
    Writer *w = writer(h);
    if (!w) return;
    jclass sc = (*env)->FindClass(env, "com/elnovex/epen/Strokes64");
    if (!sc) return;
    jfloatArray pts = (*env)->CallStaticObjectMethod(env, sc,
            (*env)->GetStaticMethodID(env, sc, "strokes_getPoints", "(J)[F"), strokes);
    jfloatArray prs = (*env)->CallStaticObjectMethod(env, sc,
            (*env)->GetStaticMethodID(env, sc, "strokes_getPressures", "(J)[F"), strokes);
    jlongArray tms = (*env)->CallStaticObjectMethod(env, sc,
            (*env)->GetStaticMethodID(env, sc, "strokes_getEventTimes", "(J)[J"), strokes);
    if ((*env)->ExceptionCheck(env)) return;
    int n = (*env)->GetArrayLength(env, prs);
    w_attr_head(w, name, T_STROKES);
    w_i32(w, n);
    if (n) {
        jfloat *p = (*env)->GetFloatArrayElements(env, pts, NULL);
        w_bytes(w, p, 8 * n);
        (*env)->ReleaseFloatArrayElements(env, pts, p, JNI_ABORT);
        p = (*env)->GetFloatArrayElements(env, prs, NULL);
        w_bytes(w, p, 4 * n);
        (*env)->ReleaseFloatArrayElements(env, prs, p, JNI_ABORT);
        jlong *t = (*env)->GetLongArrayElements(env, tms, NULL);
        w_bytes(w, t, 8 * n);
        (*env)->ReleaseLongArrayElements(env, tms, t, JNI_ABORT);
    }
}

JNIEXPORT void JNICALL SER(native_1attribute_1Path)(JNIEnv *env, jclass c, jlong h, jint name, jlong path) {
    throw_new(env, "java/lang/UnsupportedOperationException", "the H8 stand-in does not store paths");
}

JNIEXPORT jbyteArray JNICALL SER(native_1getBuffer)(JNIEnv *env, jclass c, jlong h) {
    Writer *w = writer(h);
    int n = w ? w->len : 0;
    jbyteArray a = (*env)->NewByteArray(env, n);
    if (n) (*env)->SetByteArrayRegion(env, a, 0, n, (const jbyte *) w->buf);
    return a;
}

/* ---- parser ---- */
static Parser *parser(jlong h) { return (Parser *) get_handle(h); }

#define PAR(name) Java_com_elnovex_eink_util_binxml_hand_H8XmlParser64_##name

static int have(Parser *p, int n) { return p->pos + n <= p->len; }

static int32_t r_i32(Parser *p) {
    int32_t v;
    memcpy(&v, p->buf + p->pos, 4);
    p->pos += 4;
    return v;
}

static int elem_size(int type) {
    switch (type) {
        case T_BYTES: return 1;
        case T_CHARS: case T_SHORTS: return 2;
        case T_INTS: case T_FLOATS: return 4;
        case T_LONGS: case T_DOUBLES: return 8;
        default: return 0;
    }
}

/* Reads the record at pos; sets the event, or ABORT when the data ends or is malformed. */
static int read_record(Parser *p) {
    if (p->event == EV_END_DOC || p->event == EV_ABORT || p->event == EV_ERR_VERSION) return p->event;
    if (!have(p, 1)) return p->event = EV_ABORT;
    int ev = p->buf[p->pos++];
    switch (ev) {
        case EV_START_DOC:
        case EV_END_DOC:
            p->name = 0;
            return p->event = ev;
        case EV_START_TAG:
        case EV_END_TAG:
            if (!have(p, 4)) return p->event = EV_ABORT;
            p->name = r_i32(p);
            return p->event = ev;
        case EV_ATTRIBUTE: {
            if (!have(p, 5)) return p->event = EV_ABORT;
            p->name = r_i32(p);
            p->type = p->buf[p->pos++];
            int size;
            switch (p->type) {
                case T_INT: case T_FLOAT: size = 4; break;
                case T_LONG: case T_DOUBLE: size = 8; break;
                case T_STROKES: {
                    if (!have(p, 4)) return p->event = EV_ABORT;
                    int32_t n;
                    memcpy(&n, p->buf + p->pos, 4);
                    if (n < 0) return p->event = EV_ABORT;
                    size = 4 + 20 * n;
                    break;
                }
                default: {
                    int es = elem_size(p->type);
                    if (!es || !have(p, 4)) return p->event = EV_ABORT;
                    int32_t n;
                    memcpy(&n, p->buf + p->pos, 4);
                    if (n < 0) return p->event = EV_ABORT;
                    size = 4 + es * n;
                }
            }
            if (size < 0 || !have(p, size)) return p->event = EV_ABORT;
            p->value_pos = p->pos;
            p->value_len = size;
            p->pos += size;
            return p->event = EV_ATTRIBUTE;
        }
        default:
            return p->event = EV_ABORT;
    }
}

JNIEXPORT jlong JNICALL PAR(native_1newParser)(JNIEnv *env, jclass c) {
    return put_handle(calloc(1, sizeof(Parser)));
}

JNIEXPORT void JNICALL PAR(native_1delParser)(JNIEnv *env, jclass c, jlong h) {
    Parser *p = take_handle(h);
    if (p) {
        free(p->buf);
        free(p);
    }
}

JNIEXPORT void JNICALL PAR(native_1reset)(JNIEnv *env, jclass c, jlong h) {
    Parser *p = parser(h);
    if (!p) return;
    free(p->buf);
    memset(p, 0, sizeof(*p));
}

JNIEXPORT void JNICALL PAR(native_1setInput)(JNIEnv *env, jclass c, jlong h, jbyteArray input) {
    Parser *p = parser(h);
    if (!p) return;
    free(p->buf);
    memset(p, 0, sizeof(*p));
    p->len = input ? (*env)->GetArrayLength(env, input) : 0;
    p->buf = malloc(p->len > 0 ? p->len : 1);
    if (p->len) (*env)->GetByteArrayRegion(env, input, 0, p->len, (jbyte *) p->buf);
    if (p->len < 1 || p->buf[0] != VERSION) {
        p->event = EV_ERR_VERSION;
        return;
    }
    p->pos = 1;
    if (read_record(p) != EV_START_DOC) p->event = EV_ABORT;
}

JNIEXPORT jint JNICALL PAR(native_1getEventType)(JNIEnv *env, jclass c, jlong h) {
    Parser *p = parser(h);
    return p ? p->event : EV_ABORT;
}

JNIEXPORT jint JNICALL PAR(native_1next)(JNIEnv *env, jclass c, jlong h) {
    Parser *p = parser(h);
    return p ? read_record(p) : EV_ABORT;
}

JNIEXPORT jint JNICALL PAR(native_1getName)(JNIEnv *env, jclass c, jlong h) {
    Parser *p = parser(h);
    return p ? p->name : 0;
}

JNIEXPORT jint JNICALL PAR(native_1getValueType)(JNIEnv *env, jclass c, jlong h) {
    Parser *p = parser(h);
    return (p && p->event == EV_ATTRIBUTE) ? p->type : 0;
}

static const uint8_t *value(Parser *p, int type) {
    if (!p || p->event != EV_ATTRIBUTE || p->type != type) return NULL;
    return p->buf + p->value_pos;
}

JNIEXPORT jint JNICALL PAR(native_1getIntValue)(JNIEnv *env, jclass c, jlong h) {
    const uint8_t *v = value(parser(h), T_INT);
    int32_t r = 0;
    if (v) memcpy(&r, v, 4);
    return r;
}

JNIEXPORT jlong JNICALL PAR(native_1getLongValue)(JNIEnv *env, jclass c, jlong h) {
    const uint8_t *v = value(parser(h), T_LONG);
    jlong r = 0;
    if (v) memcpy(&r, v, 8);
    return r;
}

JNIEXPORT jfloat JNICALL PAR(native_1getFloatValue)(JNIEnv *env, jclass c, jlong h) {
    const uint8_t *v = value(parser(h), T_FLOAT);
    jfloat r = 0;
    if (v) memcpy(&r, v, 4);
    return r;
}

JNIEXPORT jdouble JNICALL PAR(native_1getDoubleValue)(JNIEnv *env, jclass c, jlong h) {
    const uint8_t *v = value(parser(h), T_DOUBLE);
    jdouble r = 0;
    if (v) memcpy(&r, v, 8);
    return r;
}

static int array_len(Parser *p, int type, const uint8_t **data) {
    const uint8_t *v = value(p, type);
    if (!v) return -1;
    int32_t n;
    memcpy(&n, v, 4);
    *data = v + 4;
    return n;
}

#define ARRAY_GETTER(jname, jtype, newfn, setfn, ctype, T) \
JNIEXPORT jtype JNICALL PAR(jname)(JNIEnv *env, jclass c, jlong h) { \
    const uint8_t *d; \
    int n = array_len(parser(h), T, &d); \
    if (n < 0) return NULL; \
    jtype a = (*env)->newfn(env, n); \
    if (n) (*env)->setfn(env, a, 0, n, (const ctype *) d); \
    return a; \
}

ARRAY_GETTER(native_1getByteArrayValue, jbyteArray, NewByteArray, SetByteArrayRegion, jbyte, T_BYTES)
ARRAY_GETTER(native_1getCharArrayValue, jcharArray, NewCharArray, SetCharArrayRegion, jchar, T_CHARS)
ARRAY_GETTER(native_1getShortArrayValue, jshortArray, NewShortArray, SetShortArrayRegion, jshort, T_SHORTS)
ARRAY_GETTER(native_1getIntArrayValue, jintArray, NewIntArray, SetIntArrayRegion, jint, T_INTS)
ARRAY_GETTER(native_1getLongArrayValue, jlongArray, NewLongArray, SetLongArrayRegion, jlong, T_LONGS)
ARRAY_GETTER(native_1getFloatArrayValue, jfloatArray, NewFloatArray, SetFloatArrayRegion, jfloat, T_FLOATS)
ARRAY_GETTER(native_1getDoubleArrayValue, jdoubleArray, NewDoubleArray, SetDoubleArrayRegion, jdouble, T_DOUBLES)

/* Fills the given stroke through the stroke engine's generator: move to the first point, line to
 * the others, then hand the points to the stroke. */
JNIEXPORT void JNICALL PAR(native_1getStrokeValue)(JNIEnv *env, jclass c, jlong h, jlong strokes) {
    const uint8_t *v = value(parser(h), T_STROKES);
    if (!v) return;
    int32_t n;
    memcpy(&n, v, 4);
    const uint8_t *xy = v + 4, *pr = xy + 8 * n, *tm = pr + 4 * n;
    jclass gc = (*env)->FindClass(env, "com/elnovex/epen/StrokesGenerator64");
    if (!gc) return;
    jmethodID init = (*env)->GetStaticMethodID(env, gc, "strokesGenerator_init", "(FIF)J");
    jmethodID moveTo = (*env)->GetStaticMethodID(env, gc, "strokesGenerator_moveTo", "(JFFFJ)V");
    jmethodID lineTo = (*env)->GetStaticMethodID(env, gc, "strokesGenerator_lineTo", "(JFFFJ)V");
    jmethodID get = (*env)->GetStaticMethodID(env, gc, "strokesGenerator_getStrokes", "(JJ)V");
    jmethodID fin = (*env)->GetStaticMethodID(env, gc, "strokesGenerator_finalizer", "(J)V");
    if ((*env)->ExceptionCheck(env)) return;
    jlong g = (*env)->CallStaticLongMethod(env, gc, init, 1.0f, 0, 0.25f);
    for (int i = 0; i < n; i++) {
        float x, y, p;
        jlong t;
        memcpy(&x, xy + 8 * i, 4);
        memcpy(&y, xy + 8 * i + 4, 4);
        memcpy(&p, pr + 4 * i, 4);
        memcpy(&t, tm + 8 * i, 8);
        (*env)->CallStaticVoidMethod(env, gc, i == 0 ? moveTo : lineTo, g, x, y, p, t);
    }
    (*env)->CallStaticVoidMethod(env, gc, get, g, strokes);
    (*env)->CallStaticVoidMethod(env, gc, fin, g);
}

JNIEXPORT jlong JNICALL PAR(native_1getPathValue_1internal)(JNIEnv *env, jclass c, jlong h) {
    throw_new(env, "java/lang/UnsupportedOperationException", "the H8 stand-in does not store paths");
    return 0;
}
