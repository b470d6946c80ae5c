/*
 * Stand-in for the native stroke engine (libStrokes: the natives of com.elnovex.epen.Strokes64 and
 * StrokesGenerator64), which is not in the tree. It keeps each stroke as its points, pressures and
 * times, and draws a stroke's outline as round dabs at the points joined by quads whose width
 * follows the pen width (and, for the fountain tip, the pressure). Only the natives the ink jobs
 * call are here. Handles are the objects' addresses.
 */
#include <jni.h>
#include <stdint.h>
#include <math.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
    int n, cap;
    float *xy;
    float *p;
    jlong *t;
} Points;

typedef struct {
    Points pts;
    float precision;
} StrokesObj;

typedef struct {
    Points pts;
    float width;
    int pentip;
    float precision;
    int changes;
} Generator;

/* ---- handles: the object's address ---- */
#include "../handles.h"

/* ---- points ---- */
static void pts_reserve(Points *s, int extra) {
    int need = s->n + extra;
    if (need <= s->cap) return;
    int nc = s->cap ? s->cap : 16;
    while (nc < need) nc *= 2;
    s->xy = realloc(s->xy, sizeof(float) * 2 * nc);
    s->p = realloc(s->p, sizeof(float) * nc);
    s->t = realloc(s->t, sizeof(jlong) * nc);
    s->cap = nc;
}

static void pts_add(Points *s, float x, float y, float p, jlong t) {
    pts_reserve(s, 1);
    s->xy[2 * s->n] = x;
    s->xy[2 * s->n + 1] = y;
    s->p[s->n] = p;
    s->t[s->n] = t;
    s->n++;
}

static void pts_append(Points *dst, const Points *src, int offset, int count) {
    if (offset < 0) offset = 0;
    if (offset > src->n) offset = src->n;
    if (count < 0 || offset + count > src->n) count = src->n - offset;
    pts_reserve(dst, count);
    memcpy(dst->xy + 2 * dst->n, src->xy + 2 * offset, sizeof(float) * 2 * count);
    memcpy(dst->p + dst->n, src->p + offset, sizeof(float) * count);
    memcpy(dst->t + dst->n, src->t + offset, sizeof(jlong) * count);
    dst->n += count;
}

static void pts_free(Points *s) {
    free(s->xy);
    free(s->p);
    free(s->t);
    memset(s, 0, sizeof(*s));
}

static void set_rect(JNIEnv *env, jobject rect, float l, float t, float r, float b) {
    jclass c = (*env)->GetObjectClass(env, rect);
    (*env)->SetFloatField(env, rect, (*env)->GetFieldID(env, c, "left", "F"), l);
    (*env)->SetFloatField(env, rect, (*env)->GetFieldID(env, c, "top", "F"), t);
    (*env)->SetFloatField(env, rect, (*env)->GetFieldID(env, c, "right", "F"), r);
    (*env)->SetFloatField(env, rect, (*env)->GetFieldID(env, c, "bottom", "F"), b);
}

static void bounds_of(const Points *s, int from, float inset, float *l, float *t, float *r, float *b) {
    if (from < 0) from = 0;
    if (s->n <= from) {
        *l = *t = *r = *b = 0;
        return;
    }
    *l = *r = s->xy[2 * from];
    *t = *b = s->xy[2 * from + 1];
    for (int i = from + 1; i < s->n; i++) {
        float x = s->xy[2 * i], y = s->xy[2 * i + 1];
        if (x < *l) *l = x;
        if (x > *r) *r = x;
        if (y < *t) *t = y;
        if (y > *b) *b = y;
    }
    *l -= inset;
    *t -= inset;
    *r += inset;
    *b += inset;
}

static StrokesObj *strokes(jlong h) {
    return (StrokesObj *) get_handle(h);
}

static void throw_unsupported(JNIEnv *env, const char *msg) {
    jclass c = (*env)->FindClass(env, "java/lang/UnsupportedOperationException");
    if (c) (*env)->ThrowNew(env, c, msg);
}

/* ---- Strokes64 ---- */
JNIEXPORT jlong JNICALL Java_com_elnovex_epen_Strokes64_strokes_1init(JNIEnv *env, jclass c, jfloat precision) {
    StrokesObj *s = calloc(1, sizeof(StrokesObj));
    s->precision = precision;
    return put_handle(s);
}

JNIEXPORT void JNICALL Java_com_elnovex_epen_Strokes64_strokes_1finalizer(JNIEnv *env, jclass c, jlong h) {
    StrokesObj *s = take_handle(h);
    if (s) {
        pts_free(&s->pts);
        free(s);
    }
}

JNIEXPORT void JNICALL Java_com_elnovex_epen_Strokes64_strokes_1incReserve(JNIEnv *env, jclass c, jlong h, jint extra) {
    StrokesObj *s = strokes(h);
    if (s && extra > 0) pts_reserve(&s->pts, extra);
}

JNIEXPORT void JNICALL Java_com_elnovex_epen_Strokes64_strokes_1reset(JNIEnv *env, jclass c, jlong h) {
    StrokesObj *s = strokes(h);
    if (s) pts_free(&s->pts);
}

JNIEXPORT void JNICALL Java_com_elnovex_epen_Strokes64_strokes_1rewind(JNIEnv *env, jclass c, jlong h) {
    StrokesObj *s = strokes(h);
    if (s) s->pts.n = 0;
}

JNIEXPORT jlong JNICALL Java_com_elnovex_epen_Strokes64_strokes_1sub(JNIEnv *env, jclass c, jlong h, jint offset, jint count) {
    StrokesObj *src = strokes(h);
    StrokesObj *s = calloc(1, sizeof(StrokesObj));
    if (src) {
        s->precision = src->precision;
        pts_append(&s->pts, &src->pts, offset, count);
    }
    return put_handle(s);
}

JNIEXPORT jboolean JNICALL Java_com_elnovex_epen_Strokes64_strokes_1isEmpty(JNIEnv *env, jclass c, jlong h) {
    StrokesObj *s = strokes(h);
    return (!s || s->pts.n == 0) ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_com_elnovex_epen_Strokes64_strokes_1getPointCount(JNIEnv *env, jclass c, jlong h) {
    StrokesObj *s = strokes(h);
    return s ? s->pts.n : 0;
}

JNIEXPORT jfloatArray JNICALL Java_com_elnovex_epen_Strokes64_strokes_1getPoints(JNIEnv *env, jclass c, jlong h) {
    StrokesObj *s = strokes(h);
    int n = s ? s->pts.n : 0;
    jfloatArray a = (*env)->NewFloatArray(env, 2 * n);
    if (n) (*env)->SetFloatArrayRegion(env, a, 0, 2 * n, s->pts.xy);
    return a;
}

JNIEXPORT jfloatArray JNICALL Java_com_elnovex_epen_Strokes64_strokes_1getPressures(JNIEnv *env, jclass c, jlong h) {
    StrokesObj *s = strokes(h);
    int n = s ? s->pts.n : 0;
    jfloatArray a = (*env)->NewFloatArray(env, n);
    if (n) (*env)->SetFloatArrayRegion(env, a, 0, n, s->pts.p);
    return a;
}

JNIEXPORT jlongArray JNICALL Java_com_elnovex_epen_Strokes64_strokes_1getEventTimes(JNIEnv *env, jclass c, jlong h) {
    StrokesObj *s = strokes(h);
    int n = s ? s->pts.n : 0;
    jlongArray a = (*env)->NewLongArray(env, n);
    if (n) (*env)->SetLongArrayRegion(env, a, 0, n, s->pts.t);
    return a;
}

JNIEXPORT void JNICALL Java_com_elnovex_epen_Strokes64_strokes_1getBounds(JNIEnv *env, jclass c, jlong h, jobject rect) {
    StrokesObj *s = strokes(h);
    float l = 0, t = 0, r = 0, b = 0;
    if (s) bounds_of(&s->pts, 0, 0, &l, &t, &r, &b);
    set_rect(env, rect, l, t, r, b);
}

JNIEXPORT void JNICALL Java_com_elnovex_epen_Strokes64_strokes_1offset__JFF(JNIEnv *env, jclass c, jlong h, jfloat dx, jfloat dy) {
    StrokesObj *s = strokes(h);
    if (!s) return;
    for (int i = 0; i < s->pts.n; i++) {
        s->pts.xy[2 * i] += dx;
        s->pts.xy[2 * i + 1] += dy;
    }
}

/* Writes the offset copy of this stroke into dst (this stroke is left as it is). */
JNIEXPORT void JNICALL Java_com_elnovex_epen_Strokes64_strokes_1offset__JFFJ(JNIEnv *env, jclass c, jlong h, jfloat dx, jfloat dy, jlong dst) {
    StrokesObj *s = strokes(h), *d = strokes(dst);
    if (!s || !d) return;
    if (d != s) {
        d->pts.n = 0;
        pts_append(&d->pts, &s->pts, 0, s->pts.n);
    }
    Java_com_elnovex_epen_Strokes64_strokes_1offset__JFF(env, c, dst, dx, dy);
}

/* The matrix is the platform's native matrix: nine floats, row by row (scale x, skew x, translate x,
 * skew y, scale y, translate y, perspective 0, 1, 2). */
static void transform_points(Points *s, const float *m) {
    for (int i = 0; i < s->n; i++) {
        float x = s->xy[2 * i], y = s->xy[2 * i + 1];
        float nx = m[0] * x + m[1] * y + m[2];
        float ny = m[3] * x + m[4] * y + m[5];
        float w = m[6] * x + m[7] * y + m[8];
        if (w != 0 && w != 1) {
            nx /= w;
            ny /= w;
        }
        s->xy[2 * i] = nx;
        s->xy[2 * i + 1] = ny;
    }
}

JNIEXPORT void JNICALL Java_com_elnovex_epen_Strokes64_strokes_1transform__JJ(JNIEnv *env, jclass c, jlong h, jlong matrix) {
    StrokesObj *s = strokes(h);
    if (!s) return;
    if (!matrix) {
        throw_unsupported(env, "no native matrix");
        return;
    }
    transform_points(&s->pts, (const float *) (intptr_t) matrix);
}

/* Writes the transformed copy of this stroke into dst (this stroke is left as it is). */
JNIEXPORT void JNICALL Java_com_elnovex_epen_Strokes64_strokes_1transform__JJJ(JNIEnv *env, jclass c, jlong h, jlong matrix, jlong dst) {
    StrokesObj *s = strokes(h), *d = strokes(dst);
    if (!s || !d) return;
    if (d != s) {
        d->pts.n = 0;
        pts_append(&d->pts, &s->pts, 0, s->pts.n);
    }
    Java_com_elnovex_epen_Strokes64_strokes_1transform__JJ(env, c, dst, matrix);
}

JNIEXPORT void JNICALL Java_com_elnovex_epen_Strokes64_strokes_1set(JNIEnv *env, jclass c, jlong h, jlong other) {
    StrokesObj *s = strokes(h), *o = strokes(other);
    if (!s || !o || s == o) return;
    s->pts.n = 0;
    pts_append(&s->pts, &o->pts, 0, o->pts.n);
}

JNIEXPORT void JNICALL Java_com_elnovex_epen_Strokes64_strokes_1merge(JNIEnv *env, jclass c, jlong h, jlong other, jint offset, jint count) {
    StrokesObj *s = strokes(h), *o = strokes(other);
    if (!s || !o) return;
    if (s == o) {
        Points copy = {0};
        pts_append(&copy, &o->pts, offset, count);
        pts_append(&s->pts, &copy, 0, copy.n);
        pts_free(&copy);
    } else {
        pts_append(&s->pts, &o->pts, offset, count);
    }
}

/* ---- StrokesGenerator64 ---- */
static Generator *gen(jlong h) {
    return (Generator *) get_handle(h);
}

/* Radius of the dab at point i: half the pen width; the fountain tip (0) follows the pressure. */
static float radius_at(const Generator *g, int i) {
    float r = g->width / 2.0f;
    if (g->pentip == 0) {
        float p = g->pts.p[i];
        if (p <= 0) p = 0.5f;
        if (p > 1) p = 1;
        r *= 0.5f + p;
    }
    return r < 0.5f ? 0.5f : r;
}

JNIEXPORT jlong JNICALL Java_com_elnovex_epen_StrokesGenerator64_strokesGenerator_1init(JNIEnv *env, jclass c, jfloat width, jint pentip, jfloat precision) {
    Generator *g = calloc(1, sizeof(Generator));
    g->width = width;
    g->pentip = pentip;
    g->precision = precision;
    return put_handle(g);
}

JNIEXPORT void JNICALL Java_com_elnovex_epen_StrokesGenerator64_strokesGenerator_1finalizer(JNIEnv *env, jclass c, jlong h) {
    Generator *g = take_handle(h);
    if (g) {
        pts_free(&g->pts);
        free(g);
    }
}

JNIEXPORT void JNICALL Java_com_elnovex_epen_StrokesGenerator64_strokesGenerator_1rewind(JNIEnv *env, jclass c, jlong h) {
    Generator *g = gen(h);
    if (g) {
        g->pts.n = 0;
        g->changes++;
    }
}

JNIEXPORT void JNICALL Java_com_elnovex_epen_StrokesGenerator64_strokesGenerator_1reset(JNIEnv *env, jclass c, jlong h) {
    Generator *g = gen(h);
    if (g) {
        pts_free(&g->pts);
        g->changes++;
    }
}

JNIEXPORT jboolean JNICALL Java_com_elnovex_epen_StrokesGenerator64_strokesGenerator_1isEmpty(JNIEnv *env, jclass c, jlong h) {
    Generator *g = gen(h);
    return (!g || g->pts.n == 0) ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_elnovex_epen_StrokesGenerator64_strokesGenerator_1moveTo(JNIEnv *env, jclass c, jlong h, jfloat x, jfloat y, jfloat p, jlong t) {
    Generator *g = gen(h);
    if (!g) return;
    g->pts.n = 0;
    pts_add(&g->pts, x, y, p, t);
    g->changes++;
}

JNIEXPORT void JNICALL Java_com_elnovex_epen_StrokesGenerator64_strokesGenerator_1lineTo(JNIEnv *env, jclass c, jlong h, jfloat x, jfloat y, jfloat p, jlong t) {
    Generator *g = gen(h);
    if (!g) return;
    pts_add(&g->pts, x, y, p, t);
    g->changes++;
}

JNIEXPORT void JNICALL Java_com_elnovex_epen_StrokesGenerator64_strokesGenerator_1setWidth(JNIEnv *env, jclass c, jlong h, jfloat w) {
    Generator *g = gen(h);
    if (g) {
        g->width = w;
        g->changes++;
    }
}

JNIEXPORT void JNICALL Java_com_elnovex_epen_StrokesGenerator64_strokesGenerator_1setPentip(JNIEnv *env, jclass c, jlong h, jint tip) {
    Generator *g = gen(h);
    if (g) {
        g->pentip = tip;
        g->changes++;
    }
}

JNIEXPORT void JNICALL Java_com_elnovex_epen_StrokesGenerator64_strokesGenerator_1setPrecision(JNIEnv *env, jclass c, jlong h, jfloat precision) {
    Generator *g = gen(h);
    if (g) g->precision = precision;
}

/* points are x, y pairs; pressures and times may be null. */
JNIEXPORT void JNICALL Java_com_elnovex_epen_StrokesGenerator64_strokesGenerator_1generate(JNIEnv *env, jclass c, jlong h, jfloatArray points, jfloatArray pressures, jlongArray times) {
    Generator *g = gen(h);
    if (!g || !points) return;
    int n = (*env)->GetArrayLength(env, points) / 2;
    jfloat *xy = (*env)->GetFloatArrayElements(env, points, NULL);
    jfloat *pr = pressures ? (*env)->GetFloatArrayElements(env, pressures, NULL) : NULL;
    jlong *tm = times ? (*env)->GetLongArrayElements(env, times, NULL) : NULL;
    int np = pressures ? (*env)->GetArrayLength(env, pressures) : 0;
    int nt = times ? (*env)->GetArrayLength(env, times) : 0;
    g->pts.n = 0;
    for (int i = 0; i < n; i++) {
        pts_add(&g->pts, xy[2 * i], xy[2 * i + 1], i < np ? pr[i] : 1.0f, i < nt ? tm[i] : 0);
    }
    g->changes++;
    (*env)->ReleaseFloatArrayElements(env, points, xy, JNI_ABORT);
    if (pr) (*env)->ReleaseFloatArrayElements(env, pressures, pr, JNI_ABORT);
    if (tm) (*env)->ReleaseLongArrayElements(env, times, tm, JNI_ABORT);
}

JNIEXPORT void JNICALL Java_com_elnovex_epen_StrokesGenerator64_strokesGenerator_1setStrokes(JNIEnv *env, jclass c, jlong h, jlong sh) {
    Generator *g = gen(h);
    StrokesObj *s = strokes(sh);
    if (!g || !s) return;
    g->pts.n = 0;
    pts_append(&g->pts, &s->pts, 0, s->pts.n);
    g->changes++;
}

JNIEXPORT void JNICALL Java_com_elnovex_epen_StrokesGenerator64_strokesGenerator_1generateOutline(JNIEnv *env, jclass c, jlong h, jlong sh) {
    Java_com_elnovex_epen_StrokesGenerator64_strokesGenerator_1setStrokes(env, c, h, sh);
}

JNIEXPORT void JNICALL Java_com_elnovex_epen_StrokesGenerator64_strokesGenerator_1getStrokes(JNIEnv *env, jclass c, jlong h, jlong sh) {
    Generator *g = gen(h);
    StrokesObj *s = strokes(sh);
    if (!g || !s) return;
    s->pts.n = 0;
    pts_append(&s->pts, &g->pts, 0, g->pts.n);
}

/* Changes whenever the outline would change; 0 while there is nothing to draw. */
JNIEXPORT jint JNICALL Java_com_elnovex_epen_StrokesGenerator64_strokesGenerator_1countVerbs(JNIEnv *env, jclass c, jlong h) {
    Generator *g = gen(h);
    return (!g || g->pts.n == 0) ? 0 : g->changes;
}

JNIEXPORT void JNICALL Java_com_elnovex_epen_StrokesGenerator64_strokesGenerator_1getOutline(JNIEnv *env, jclass c, jlong h, jobject path) {
    Generator *g = gen(h);
    jclass pc = (*env)->GetObjectClass(env, path);
    jmethodID reset = (*env)->GetMethodID(env, pc, "reset", "()V");
    jmethodID moveTo = (*env)->GetMethodID(env, pc, "moveTo", "(FF)V");
    jmethodID lineTo = (*env)->GetMethodID(env, pc, "lineTo", "(FF)V");
    jmethodID close = (*env)->GetMethodID(env, pc, "close", "()V");
    jmethodID addCircle = (*env)->GetMethodID(env, pc, "addCircle", "(FFFLandroid/graphics/Path$Direction;)V");
    jclass dc = (*env)->FindClass(env, "android/graphics/Path$Direction");
    jobject cw = (*env)->GetStaticObjectField(env, dc,
            (*env)->GetStaticFieldID(env, dc, "CW", "Landroid/graphics/Path$Direction;"));
    (*env)->CallVoidMethod(env, path, reset);
    if (!g) return;
    for (int i = 0; i < g->pts.n; i++) {
        float x = g->pts.xy[2 * i], y = g->pts.xy[2 * i + 1];
        float r = radius_at(g, i);
        (*env)->CallVoidMethod(env, path, addCircle, x, y, r, cw);
        if (i == 0) continue;
        float px = g->pts.xy[2 * i - 2], py = g->pts.xy[2 * i - 1];
        float pr = radius_at(g, i - 1);
        float dx = x - px, dy = y - py;
        float len = sqrtf(dx * dx + dy * dy);
        if (len <= 0) continue;
        /* The quad turns the same way as the dabs (clockwise on screen), so that where they
         * overlap the filled areas add up instead of cancelling out. */
        float nx = dy / len, ny = -dx / len;
        (*env)->CallVoidMethod(env, path, moveTo, px + nx * pr, py + ny * pr);
        (*env)->CallVoidMethod(env, path, lineTo, x + nx * r, y + ny * r);
        (*env)->CallVoidMethod(env, path, lineTo, x - nx * r, y - ny * r);
        (*env)->CallVoidMethod(env, path, lineTo, px - nx * pr, py - ny * pr);
        (*env)->CallVoidMethod(env, path, close);
    }
}

/* The area that the last segment covers. */
JNIEXPORT void JNICALL Java_com_elnovex_epen_StrokesGenerator64_strokesGenerator_1getDirty(JNIEnv *env, jclass c, jlong h, jobject rect) {
    Generator *g = gen(h);
    float l = 0, t = 0, r = 0, b = 0;
    if (g && g->pts.n > 0) {
        bounds_of(&g->pts, g->pts.n - 2, g->width + 1, &l, &t, &r, &b);
    }
    set_rect(env, rect, l, t, r, b);
}
