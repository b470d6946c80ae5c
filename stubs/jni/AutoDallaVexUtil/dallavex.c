/*
 * Stand-in for the native seal engine behind dallaVex.DallaVexUtil (libAutoDallaVexUtil.so).
 * A plain engine over PDF files: documents are held in memory by id; it counts pages, keeps
 * named values, lists the signature (seal) fields by name, checks that each seal covers the file
 * with a byte range, and saves. Notes are named entries without drawing; pen strokes mark the
 * document changed and can be undone and redone. Licences are always refused. Only the natives the jobs call are here.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MAX_DOCS 64
#define MAX_VALUES 64

typedef struct {
    int used;
    unsigned char *data;
    long size;
    int modified;
    int page;
    int strokes;     /* finished pen strokes that stand */
    int undone;      /* strokes taken back, which redo puts back */
    char path[1024];
    char *keys[MAX_VALUES];
    char *vals[MAX_VALUES];
} Doc;

static Doc docs[MAX_DOCS];

static Doc *doc(jint id) {
    if (id <= 0 || id > MAX_DOCS || !docs[id - 1].used) return NULL;
    return &docs[id - 1];
}

static jint open_bytes(unsigned char *data, long size, const char *path) {
    if (size < 5 || memcmp(data, "%PDF-", 5) != 0) { free(data); return -1; }
    for (int i = 0; i < MAX_DOCS; i++) {
        if (!docs[i].used) {
            memset(&docs[i], 0, sizeof(Doc));
            docs[i].used = 1;
            docs[i].data = data;
            docs[i].size = size;
            if (path) snprintf(docs[i].path, sizeof docs[i].path, "%s", path);
            return i + 1;
        }
    }
    free(data);
    return -2;
}

static jint open_path(JNIEnv *env, jstring jpath) {
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    FILE *f = fopen(path, "rb");
    jint id = -1;
    if (f) {
        fseek(f, 0, SEEK_END);
        long size = ftell(f);
        fseek(f, 0, SEEK_SET);
        unsigned char *data = malloc(size > 0 ? size : 1);
        if (fread(data, 1, size, f) == (size_t) size) id = open_bytes(data, size, path);
        else free(data);
        fclose(f);
    }
    (*env)->ReleaseStringUTFChars(env, jpath, path);
    return id;
}

static jint open_array(JNIEnv *env, jbyteArray arr) {
    if (!arr) return -1;
    long size = (*env)->GetArrayLength(env, arr);
    unsigned char *data = malloc(size > 0 ? size : 1);
    (*env)->GetByteArrayRegion(env, arr, 0, size, (jbyte *) data);
    return open_bytes(data, size, NULL);
}

/* next occurrence of needle in the document from offset, or -1 */
static long find(Doc *d, const char *needle, long from) {
    long n = strlen(needle);
    for (long i = from; i + n <= d->size; i++)
        if (memcmp(d->data + i, needle, n) == 0) return i;
    return -1;
}

static int is_name_end(unsigned char c) {
    return !((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9'));
}

static int count_pages(Doc *d) {
    int n = 0;
    for (long at = find(d, "/Type", 0); at >= 0; at = find(d, "/Type", at + 5)) {
        long i = at + 5;
        while (i < d->size && (d->data[i] == ' ' || d->data[i] == '\r' || d->data[i] == '\n')) i++;
        if (i + 5 <= d->size && memcmp(d->data + i, "/Page", 5) == 0 && (i + 5 == d->size || is_name_end(d->data[i + 5])))
            n++;
    }
    return n;
}

/* the number after key in the first MediaBox: index 2 is the width, 3 the height */
static float media_box(Doc *d, int index) {
    long at = find(d, "/MediaBox", 0);
    if (at < 0) return 0;
    const char *p = (const char *) d->data + at + 9;
    while (*p == ' ' || *p == '[') p++;
    float v[4] = {0, 0, 0, 0};
    for (int i = 0; i < 4; i++) {
        char *end;
        v[i] = strtof(p, &end);
        p = end;
    }
    return v[index] - v[index - 2];
}

/* the text of the literal string "(...)" that follows position at, into out */
static void literal_after(Doc *d, long at, char *out, int max) {
    long i = at;
    while (i < d->size && d->data[i] != '(') i++;
    int n = 0;
    for (i++; i < d->size && d->data[i] != ')' && n < max - 1; i++) out[n++] = d->data[i];
    out[n] = 0;
}

/* the dictionary "<< ... >>" around position at: start and end offsets */
static void dict_around(Doc *d, long at, long *start, long *end) {
    long s = at;
    while (s > 1 && !(d->data[s - 1] == '<' && d->data[s] == '<')) s--;
    long e = find(d, ">>", at);
    *start = s;
    *end = e < 0 ? d->size : e;
}

static long find_in(Doc *d, const char *needle, long from, long to) {
    long at = find(d, needle, from);
    return at >= 0 && at < to ? at : -1;
}

static jstring seal_list(JNIEnv *env, Doc *d) {
    char out[8192] = "";
    for (long at = find(d, "/FT", 0); at >= 0; at = find(d, "/FT", at + 3)) {
        long i = at + 3;
        while (i < d->size && d->data[i] == ' ') i++;
        if (i + 4 > d->size || memcmp(d->data + i, "/Sig", 4) != 0) continue;
        long s, e;
        dict_around(d, at, &s, &e);
        long t = find_in(d, "/T", s, e);
        char name[256] = "";
        while (t >= 0 && (d->data[t + 2] == 'y' || d->data[t + 2] == 'U')) t = find_in(d, "/T", t + 2, e);
        if (t >= 0) literal_after(d, t, name, sizeof name);
        if (out[0]) strncat(out, ",", sizeof out - strlen(out) - 1);
        strncat(out, name, sizeof out - strlen(out) - 1);
    }
    return (*env)->NewStringUTF(env, out);
}

/* each seal "name=1" when a signature value with a ByteRange covering the file stands in the file */
static jstring verify(JNIEnv *env, Doc *d) {
    char out[8192] = "";
    int signatures = 0;
    for (long at = find(d, "/ByteRange", 0); at >= 0; at = find(d, "/ByteRange", at + 10)) {
        long s, e;
        dict_around(d, at, &s, &e);
        const char *p = (const char *) d->data + at + 10;
        while (*p == ' ' || *p == '[') p++;
        long r[4];
        for (int i = 0; i < 4; i++) {
            char *end;
            r[i] = strtol(p, &end, 10);
            p = end;
        }
        int ok = r[0] == 0 && r[1] > 0 && r[2] > r[1] && r[2] + r[3] == d->size
                 && find_in(d, "/Contents", s, e) >= 0;
        char name[256] = "";
        long n = find_in(d, "/Name", s, e);
        if (n >= 0) literal_after(d, n, name, sizeof name);
        char one[300];
        snprintf(one, sizeof one, "%s%s=%d", signatures ? "," : "", name, ok);
        strncat(out, one, sizeof out - strlen(out) - 1);
        signatures++;
    }
    return (*env)->NewStringUTF(env, out);
}

#define FN(ret, name) JNIEXPORT ret JNICALL Java_dallaVex_DallaVexUtil_##name

FN(jint, openObj)(JNIEnv *env, jobject self, jstring path, jint mode) {
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    int empty = p[0] == 0;
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (empty) {
        const char *blank = "%PDF-1.4\n1 0 obj << /Type /Page /MediaBox [0 0 595 842] >> endobj\n%%EOF\n";
        unsigned char *data = malloc(strlen(blank));
        memcpy(data, blank, strlen(blank));
        return open_bytes(data, strlen(blank), NULL);
    }
    return open_path(env, path);
}

FN(jint, openTempObj)(JNIEnv *env, jobject self, jstring path) { return open_path(env, path); }

FN(jint, openData)(JNIEnv *env, jobject self, jbyteArray data) { return open_array(env, data); }

FN(jint, openTempData)(JNIEnv *env, jobject self, jbyteArray data) { return open_array(env, data); }

FN(jint, getPageCount)(JNIEnv *env, jobject self, jint id) {
    Doc *d = doc(id);
    return d ? count_pages(d) : 0;
}

FN(jfloat, getPageWidth)(JNIEnv *env, jobject self, jint id) {
    Doc *d = doc(id);
    return d ? media_box(d, 2) : 0;
}

FN(jfloat, getPageHeight)(JNIEnv *env, jobject self, jint id) {
    Doc *d = doc(id);
    return d ? media_box(d, 3) : 0;
}

FN(jint, gotoPage)(JNIEnv *env, jobject self, jint id, jint page) {
    Doc *d = doc(id);
    if (!d || page < 0) return 0;
    d->page = page;
    return 1;
}

FN(jint, setValue)(JNIEnv *env, jobject self, jint id, jstring key, jstring value) {
    Doc *d = doc(id);
    if (!d) return 0;
    const char *k = (*env)->GetStringUTFChars(env, key, NULL);
    const char *v = (*env)->GetStringUTFChars(env, value, NULL);
    int slot = -1;
    for (int i = 0; i < MAX_VALUES; i++) {
        if (d->keys[i] && strcmp(d->keys[i], k) == 0) { slot = i; break; }
        if (!d->keys[i] && slot < 0) slot = i;
    }
    if (slot >= 0) {
        free(d->keys[slot]);
        free(d->vals[slot]);
        d->keys[slot] = strdup(k);
        d->vals[slot] = strdup(v);
        d->modified = 1;
    }
    (*env)->ReleaseStringUTFChars(env, key, k);
    (*env)->ReleaseStringUTFChars(env, value, v);
    return slot >= 0;
}

FN(jstring, getValue)(JNIEnv *env, jobject self, jint id, jstring key) {
    Doc *d = doc(id);
    const char *k = (*env)->GetStringUTFChars(env, key, NULL);
    const char *found = "";
    for (int i = 0; d && i < MAX_VALUES; i++)
        if (d->keys[i] && strcmp(d->keys[i], k) == 0) found = d->vals[i];
    jstring r = (*env)->NewStringUTF(env, found);
    (*env)->ReleaseStringUTFChars(env, key, k);
    return r;
}

FN(jstring, getSealList)(JNIEnv *env, jobject self, jstring pdfCode) {
    /* the seals of the most recently opened document */
    for (int i = MAX_DOCS - 1; i >= 0; i--)
        if (docs[i].used) return seal_list(env, &docs[i]);
    return (*env)->NewStringUTF(env, "");
}

FN(jstring, verifySeal)(JNIEnv *env, jobject self, jint id, jstring pdfCode) {
    Doc *d = doc(id);
    return d ? verify(env, d) : (*env)->NewStringUTF(env, "");
}

FN(jint, verifyLic)(JNIEnv *env, jobject self, jstring userKey, jstring pdfCode) {
    return 0; /* licence refused */
}

FN(jint, login)(JNIEnv *env, jobject self, jint id, jstring name, jint type, jstring user) {
    return doc(id) ? 1 : 0;
}

FN(jint, isSaved)(JNIEnv *env, jobject self, jint id) {
    Doc *d = doc(id);
    return d && !d->modified ? 1 : 0;
}

FN(jbyteArray, getData)(JNIEnv *env, jobject self, jint id) {
    Doc *d = doc(id);
    if (!d) return NULL;
    jbyteArray r = (*env)->NewByteArray(env, d->size);
    (*env)->SetByteArrayRegion(env, r, 0, d->size, (const jbyte *) d->data);
    return r;
}

/* writes the document to dest (its own file when dest is empty) and closes it */
FN(jint, saveFile)(JNIEnv *env, jobject self, jint id, jstring dest) {
    Doc *d = doc(id);
    if (!d) return 0;
    const char *p = (*env)->GetStringUTFChars(env, dest, NULL);
    const char *path = p[0] ? p : d->path;
    int ok = 1;
    if (path[0] && (p[0] || d->modified)) {
        FILE *f = fopen(path, "wb");
        ok = f && fwrite(d->data, 1, d->size, f) == (size_t) d->size;
        if (f) fclose(f);
    }
    (*env)->ReleaseStringUTFChars(env, dest, p);
    for (int i = 0; i < MAX_VALUES; i++) { free(d->keys[i]); free(d->vals[i]); }
    free(d->data);
    d->used = 0;
    return ok ? 1 : 0;
}

/* notes are kept as values named "NOTE:<name>" */
FN(jint, insertNote)(JNIEnv *env, jobject self, jint id, jstring title, jint h, jint note, jint page, jint x, jint y, jint w) {
    Doc *d = doc(id);
    if (!d) return 0;
    const char *t = (*env)->GetStringUTFChars(env, title, NULL);
    char key[512];
    snprintf(key, sizeof key, "NOTE:%s", t);
    (*env)->ReleaseStringUTFChars(env, title, t);
    for (int i = 0; i < MAX_VALUES; i++) {
        if (!d->keys[i]) {
            d->keys[i] = strdup(key);
            d->vals[i] = strdup("");
            d->modified = 1;
            return 1;
        }
    }
    return 0;
}

FN(jint, delNode)(JNIEnv *env, jobject self, jint id, jstring name) {
    Doc *d = doc(id);
    if (!d) return -1;
    const char *n = (*env)->GetStringUTFChars(env, name, NULL);
    char key[512];
    snprintf(key, sizeof key, "NOTE:%s", n);
    (*env)->ReleaseStringUTFChars(env, name, n);
    for (int i = 0; i < MAX_VALUES; i++) {
        if (d->keys[i] && strcmp(d->keys[i], key) == 0) {
            free(d->keys[i]);
            free(d->vals[i]);
            d->keys[i] = d->vals[i] = NULL;
            d->modified = 1;
            return 1;
        }
    }
    return -1;
}

/* the note after findName ("" for the first), or "" after the last */
FN(jstring, getNextNote)(JNIEnv *env, jobject self, jint id, jstring pdfCode, jint findPage, jstring findName) {
    Doc *d = doc(id);
    const char *last = (*env)->GetStringUTFChars(env, findName, NULL);
    int seen = last[0] == 0;
    const char *next = "";
    for (int i = 0; d && i < MAX_VALUES; i++) {
        if (!d->keys[i] || strncmp(d->keys[i], "NOTE:", 5) != 0) continue;
        if (seen) { next = d->keys[i] + 5; break; }
        if (strcmp(d->keys[i] + 5, last) == 0) seen = 1;
    }
    jstring r = (*env)->NewStringUTF(env, next);
    (*env)->ReleaseStringUTFChars(env, findName, last);
    return r;
}

FN(jstring, hitTest)(JNIEnv *env, jobject self, jint id, jint x, jint y) {
    return (*env)->NewStringUTF(env, "");
}

FN(jint, setPenProp)(JNIEnv *env, jobject self, jint id, jint cmd, jint value) {
    return doc(id) ? 1 : 0;
}

FN(jintArray, drawPen)(JNIEnv *env, jobject self, jint id, jint page, jfloat x, jfloat y, jint status) {
    Doc *d = doc(id);
    if (!d) return NULL;
    d->modified = 1;
    if (status == 3) { d->strokes++; d->undone = 0; }
    jint dirty[4] = {(jint) x, (jint) y, (jint) x, (jint) y};
    jintArray r = (*env)->NewIntArray(env, 4);
    (*env)->SetIntArrayRegion(env, r, 0, 4, dirty);
    return r;
}

FN(jint, setValueEx)(JNIEnv *env, jobject self, jint id, jstring name, jint page, jint mode, jstring value) {
    return Java_dallaVex_DallaVexUtil_setValue(env, self, id, name, value);
}

/* writes the document to path and keeps it open */
FN(jint, saveFileEx)(JNIEnv *env, jobject self, jint id, jstring path, jint mode) {
    Doc *d = doc(id);
    if (!d) return 0;
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *f = fopen(p, "wb");
    int ok = f && fwrite(d->data, 1, d->size, f) == (size_t) d->size;
    if (f) fclose(f);
    (*env)->ReleaseStringUTFChars(env, path, p);
    return ok ? 1 : 0;
}

/* undo and redo move finished strokes between the standing and the taken-back ones; 0 when there is none */
static jint move_strokes(jint id, int back, int all) {
    Doc *d = doc(id);
    if (!d) return 0;
    int *from = back ? &d->strokes : &d->undone, *to = back ? &d->undone : &d->strokes;
    int n = all ? *from : (*from > 0 ? 1 : 0);
    *from -= n;
    *to += n;
    if (n > 0) d->modified = 1;
    return n > 0 ? 1 : 0;
}

FN(jint, undo)(JNIEnv *env, jobject self, jint id) { return move_strokes(id, 1, 0); }
FN(jint, undoAll)(JNIEnv *env, jobject self, jint id) { return move_strokes(id, 1, 1); }
FN(jint, redo)(JNIEnv *env, jobject self, jint id) { return move_strokes(id, 0, 0); }
FN(jint, redoAll)(JNIEnv *env, jobject self, jint id) { return move_strokes(id, 0, 1); }

FN(jint, cancelDrawPage)(JNIEnv *env, jobject self, jint id) { return 1; }
