/*
 * Stand-in for the native formula engine behind talrilia.fml.runner.HXFmlRunner (libhxfml).
 * It keeps a runner per handle with its formula, parameters and data; Execute, ExecuteEx and GetResult
 * evaluate the formula's src over the data each time. It reads only what the index cloud's formulas
 * (stubs/server/data/formulas.json) and HXFmlRunner's MACD example use:
 *  - statements "NAME:expr;" (an output line, a name later statements may use) and the bare draw call
 *    STICKLINE(COND,P1,P2,WIDTH,EMPTY); either may end in colour suffixes ",COLORRED"; a "NAME:expr"
 *    ending in ",COLORSTICK" is drawn as sticks from 0 to its value on every bar, answered as a stick
 *    under its own name (WIDTH 0), and later statements still read its values by that name;
 *  - names: the formula's parameters (its "pi" [[name,default,min,max],...], at their defaults; the json
 *    given to SetParam is kept, no caller sets one), OPEN HIGH LOW CLOSE VOL from "k_data" ([time, open,
 *    high, low, close, vol, amount], strings or numbers), outputs named before; numbers; + - * / (x/0
 *    gives 0); comparisons > < >= <= = <> (1 or 0); unary minus; parentheses;
 *  - EMA(X,N): Y[0] = X[0], Y[i] = a*X[i] + (1-a)*Y[i-1], a = 2/(N+1), N read at the first bar.
 * Any other name answers err_code 4, a formula it can't read err_code 5.
 * The result, in the shape IndexCalculator and KLine read (what they don't fix is chosen plain):
 *  {"err_code":0,"result_num":<outputs>,"result_info":[...]}, one entry per statement in order:
 *  a line  {"name":..,"draw_type":0,"drawitem_type":0,"color":..,"line_thick":1,"data_result":ARRAY}
 *  a stick {"name":"STICKLINE" or the COLORSTICK's NAME,"draw_type":1,"drawitem_type":1,"color":..,
 *           "line_thick":1,"draw_result":[ARRAY flags (1 where COND is not 0, else 0), ARRAY P1, ARRAY P2,
 *           ARRAY WIDTH]}
 *           (four arrays: IndexCalculator makes it a column; EMPTY is read, KLine fills every column)
 *  ARRAY = {"data_num":n,"array_index":i (in draw_result),"start_index":pos,"data_type":1,"data_array":[..]}
 *  colours 0xRRGGBB (KLine adds the alpha), -1 without suffix (KLine's default colour).
 *  GetResult(pos, count) gives bars pos..pos+count-1 of each array, Execute all bars.
 */
#include <ctype.h>
#include <jni.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MAX_NAMES 64
#define MAX_OUTS 16

typedef struct {
    char *formula;
    char *params;
    char *data;
} Runner;

/* a series: one value per bar, freed with the evaluation */
typedef struct Block {
    struct Block *next;
    double v[];
} Block;

typedef struct {
    char name[32];
    int sets;           /* 1: line, 4: stick */
    double *set[4];
    long color;
} Output;

typedef struct {
    const char *p;      /* position in src */
    int n;              /* bars */
    int err;
    Block *blocks;
    int names;
    char name[MAX_NAMES][32];
    double *value[MAX_NAMES];
    int outs;
    Output out[MAX_OUTS];
} Eval;

typedef struct {
    char *s;
    size_t len, cap;
} Buf;

static const struct { const char *name; long rgb; } COLORS[] = {
    {"COLORRED", 0xFF0000}, {"COLORGREEN", 0x00FF00}, {"COLORBLUE", 0x0000FF},
    {"COLORYELLOW", 0xFFFF00}, {"COLORWHITE", 0xFFFFFF}, {"COLORBLACK", 0x000000}};

enum { NO_FORMULA = 1, NO_DATA = 2, NO_RUNNER = 3, UNKNOWN_NAME = 4, BAD_FORMULA = 5 };

/* replaces *slot with a copy of the Java string; 0 on success, -1 without string */
static jint keep(JNIEnv *env, char **slot, jstring value)
{
    const char *chars;
    if (value == NULL) return -1;
    chars = (*env)->GetStringUTFChars(env, value, NULL);
    free(*slot);
    *slot = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, value, chars);
    return 0;
}

static void put(Buf *b, const char *fmt, ...)
{
    va_list ap;
    int k;
    va_start(ap, fmt);
    k = vsnprintf(NULL, 0, fmt, ap);
    va_end(ap);
    if (b->len + k + 1 > b->cap) {
        b->cap = (b->len + k + 1) * 2;
        b->s = realloc(b->s, b->cap);
    }
    va_start(ap, fmt);
    vsnprintf(b->s + b->len, k + 1, fmt, ap);
    va_end(ap);
    b->len += k;
}

static double *series(Eval *e)
{
    Block *b = malloc(sizeof(Block) + (e->n + 1) * sizeof(double));
    b->next = e->blocks;
    e->blocks = b;
    return b->v;
}

static double *constant(Eval *e, double v)
{
    double *r = series(e);
    int i;
    for (i = 0; i < e->n; i++) r[i] = v;
    return r;
}

/* keeps the first error; the evaluation goes on over zeros and answers the error at the end */
static double *fail(Eval *e, int code)
{
    if (!e->err) e->err = code;
    return constant(e, 0);
}

static void define(Eval *e, const char *name, double *value)
{
    if (e->names == MAX_NAMES) {
        fail(e, BAD_FORMULA);
        return;
    }
    snprintf(e->name[e->names], sizeof e->name[0], "%s", name);
    e->value[e->names++] = value;
}

/* the value of "key" in json, NULL without it */
static const char *find(const char *json, const char *key)
{
    char pattern[16];
    const char *s;
    snprintf(pattern, sizeof pattern, "\"%s\"", key);
    s = json == NULL ? NULL : strstr(json, pattern);
    if (s == NULL) return NULL;
    for (s += strlen(pattern); isspace((unsigned char) *s) || *s == ':'; s++);
    return s;
}

/* the json string at s, unescaped (\uXXXX as UTF-8); *end after its closing quote */
static char *text(const char *s, const char **end)
{
    char *out = malloc(strlen(s) + 1), *o = out, hex[5] = {0};
    unsigned c;
    for (s++; *s && *s != '"'; s++) {
        if (*s != '\\') {
            *o++ = *s;
            continue;
        }
        switch (*++s) {
        case 'n': *o++ = '\n'; break;
        case 'r': *o++ = '\r'; break;
        case 't': *o++ = '\t'; break;
        case 'u':
            memcpy(hex, s + 1, 4);
            c = (unsigned) strtoul(hex, NULL, 16);
            s += 4;
            if (c < 0x80) {
                *o++ = (char) c;
            } else if (c < 0x800) {
                *o++ = (char) (0xC0 | c >> 6);
                *o++ = (char) (0x80 | (c & 0x3F));
            } else {
                *o++ = (char) (0xE0 | c >> 12);
                *o++ = (char) (0x80 | (c >> 6 & 0x3F));
                *o++ = (char) (0x80 | (c & 0x3F));
            }
            break;
        default: *o++ = *s;
        }
    }
    *o = 0;
    *end = *s ? s + 1 : s;
    return out;
}

/* the next number at *s, quoted or not */
static double number(const char **s)
{
    char *end;
    double v;
    while (isspace((unsigned char) **s) || **s == ',' || **s == '"') (*s)++;
    v = strtod(*s, &end);
    *s = *end == '"' ? end + 1 : end;
    return v;
}

/* OPEN HIGH LOW CLOSE VOL from k_data; 0, or NO_DATA without k_data */
static int bars(Eval *e, const char *data)
{
    static const char *COLUMNS[] = {"OPEN", "HIGH", "LOW", "CLOSE", "VOL"};
    const char *s = find(data, "k_data"), *q;
    double *column[5];
    int depth = 0, i, k;
    if (s == NULL || *s != '[') return NO_DATA;
    for (q = s, e->n = 0; *q; q++) {
        if (*q == '[' && ++depth == 2) e->n++;
        if (*q == ']' && --depth == 0) break;
    }
    for (k = 0; k < 5; k++) define(e, COLUMNS[k], column[k] = series(e));
    for (i = 0, q = s + 1; i < e->n; i++) {
        q = strchr(q, '[') + 1;
        number(&q);  /* time */
        for (k = 0; k < 5; k++) column[k][i] = number(&q);
    }
    return 0;
}

/* the formula's parameters at their defaults */
static void params(Eval *e, const char *formula)
{
    const char *s = find(formula, "pi");
    char *name;
    if (s == NULL || *s != '[') return;
    for (s++;;) {
        while (isspace((unsigned char) *s) || *s == ',') s++;
        if (*s != '[') return;
        for (s++; isspace((unsigned char) *s); s++);
        name = text(s, &s);
        define(e, name, constant(e, number(&s)));
        free(name);
        s = strchr(s, ']') + 1;
    }
}

static void blank(Eval *e)
{
    while (isspace((unsigned char) *e->p)) e->p++;
}

static int eat(Eval *e, const char *token)
{
    blank(e);
    if (strncmp(e->p, token, strlen(token)) != 0) return 0;
    e->p += strlen(token);
    return 1;
}

/* a name (letters, digits, _ and non-ASCII) into out[32]; its length */
static int identifier(Eval *e, char *out)
{
    int k = 0;
    blank(e);
    if (isdigit((unsigned char) *e->p)) return 0;
    while (isalnum((unsigned char) *e->p) || *e->p == '_' || (unsigned char) *e->p >= 0x80) {
        if (k < 31) out[k] = *e->p;
        k++;
        e->p++;
    }
    out[k < 31 ? k : 31] = 0;
    return k;
}

/* a op b bar by bar; G L N stand for >= <= <> */
static double *apply(Eval *e, const double *a, int op, const double *b)
{
    double *r = series(e);
    int i;
    for (i = 0; i < e->n; i++) {
        switch (op) {
        case '+': r[i] = a[i] + b[i]; break;
        case '-': r[i] = a[i] - b[i]; break;
        case '*': r[i] = a[i] * b[i]; break;
        case '/': r[i] = b[i] == 0 ? 0 : a[i] / b[i]; break;
        case '>': r[i] = a[i] > b[i]; break;
        case '<': r[i] = a[i] < b[i]; break;
        case 'G': r[i] = a[i] >= b[i]; break;
        case 'L': r[i] = a[i] <= b[i]; break;
        case 'N': r[i] = a[i] != b[i]; break;
        default: r[i] = a[i] == b[i];
        }
    }
    return r;
}

static double *operation(Eval *e, int level);

/* the arguments of a call into args; 0 and an error unless there are count of them */
static int arguments(Eval *e, double **args, int count)
{
    int k;
    if (!eat(e, "(")) return fail(e, BAD_FORMULA), 0;
    for (k = 0; k < count; k++) {
        if (k > 0 && !eat(e, ",")) return fail(e, BAD_FORMULA), 0;
        args[k] = operation(e, 0);
    }
    return eat(e, ")") ? 1 : (fail(e, BAD_FORMULA), 0);
}

static double *ema(Eval *e, const double *x, double n)
{
    double *r = series(e), a = 2 / (n + 1);
    int i;
    for (i = 0; i < e->n; i++) r[i] = i == 0 ? x[0] : a * x[i] + (1 - a) * r[i - 1];
    return r;
}

static double *primary(Eval *e)
{
    char name[32];
    char *end;
    double *args[2];
    int k;
    blank(e);
    if (eat(e, "(")) {
        args[0] = operation(e, 0);
        return eat(e, ")") ? args[0] : fail(e, BAD_FORMULA);
    }
    if (eat(e, "-")) return apply(e, constant(e, 0), '-', primary(e));
    if (isdigit((unsigned char) *e->p) || *e->p == '.') {
        double v = strtod(e->p, &end);
        e->p = end;
        return constant(e, v);
    }
    if (!identifier(e, name)) return fail(e, BAD_FORMULA);
    if (strcmp(name, "EMA") == 0) {
        return arguments(e, args, 2) ? ema(e, args[0], e->n > 0 ? args[1][0] : 0) : constant(e, 0);
    }
    for (k = e->names - 1; k >= 0; k--) {
        if (strcmp(e->name[k], name) == 0) return e->value[k];
    }
    return fail(e, UNKNOWN_NAME);
}

/* operators by precedence, loosest first (comparisons, + -, * /), each left to right */
static double *operation(Eval *e, int level)
{
    static const char *OPS[3][6] = {{">=", "<=", "<>", ">", "<", "="}, {"+", "-"}, {"*", "/"}};
    static const char *CODES[3] = {"GLN><=", "+-", "*/"};
    double *r = level == 3 ? primary(e) : operation(e, level + 1);
    int k;
    for (k = 0; level < 3 && CODES[level][k]; k++) {
        if (eat(e, OPS[level][k])) {
            r = apply(e, r, CODES[level][k], operation(e, level + 1));
            k = -1;
        }
    }
    return r;
}

/* NAME:expr or STICKLINE(...), colour suffixes, ';' (the last statement may go without) */
static void statement(Eval *e)
{
    Output *o = &e->out[e->outs];
    char name[32] = "";
    double *args[5];
    int k, colors = (int) (sizeof COLORS / sizeof COLORS[0]);
    if (e->outs == MAX_OUTS) {
        fail(e, BAD_FORMULA);
        return;
    }
    memset(o, 0, sizeof *o);
    o->color = -1;
    if (identifier(e, name) && eat(e, ":")) {
        o->sets = 1;
        o->set[0] = operation(e, 0);
        define(e, name, o->set[0]);
    } else if (strcmp(name, "STICKLINE") == 0) {
        if (!arguments(e, args, 5)) return;
        o->sets = 4;
        o->set[0] = apply(e, args[0], 'N', constant(e, 0));
        for (k = 1; k < 4; k++) o->set[k] = args[k];
    } else {
        fail(e, name[0] ? UNKNOWN_NAME : BAD_FORMULA);
        return;
    }
    snprintf(o->name, sizeof o->name, "%s", name);
    while (eat(e, ",")) {
        identifier(e, name);
        if (strcmp(name, "COLORSTICK") == 0 && o->sets == 1) {
            o->sets = 4;
            o->set[2] = o->set[0];
            o->set[0] = constant(e, 1);
            o->set[1] = o->set[3] = constant(e, 0);
            continue;
        }
        for (k = 0; k < colors && strcmp(COLORS[k].name, name) != 0; k++);
        if (k == colors) {
            fail(e, UNKNOWN_NAME);
            return;
        }
        o->color = COLORS[k].rgb;
    }
    if (!eat(e, ";") && (blank(e), *e->p)) fail(e, BAD_FORMULA);
    e->outs++;
}

static void array(Buf *b, const double *v, int index, int from, int to)
{
    int i;
    put(b, "{\"data_num\":%d,", to - from);
    if (index >= 0) put(b, "\"array_index\":%d,", index);
    put(b, "\"start_index\":%d,\"data_type\":1,\"data_array\":[", from);
    for (i = from; i < to; i++) put(b, i > from ? ",%.8g" : "%.8g", v[i]);
    put(b, "]}");
}

/* evaluates the runner's formula over its data; the result of bars pos..pos+count-1 (count < 0: all) */
static jstring answer(JNIEnv *env, jlong handle, jint pos, jint count)
{
    Runner *r = (Runner *) (intptr_t) handle;
    Eval e;
    Buf b = {NULL, 0, 0};
    char *src;
    const char *s;
    Block *next;
    int from, to, i, k;
    jstring out;
    memset(&e, 0, sizeof e);
    if (r == NULL) e.err = NO_RUNNER;
    else if (r->formula == NULL || (s = find(r->formula, "src")) == NULL || *s != '"') e.err = NO_FORMULA;
    else if (r->data == NULL) e.err = NO_DATA;
    else e.err = bars(&e, r->data);
    if (!e.err) {
        params(&e, r->formula);
        e.p = src = text(s, &s);
        for (blank(&e); *e.p && !e.err; blank(&e)) statement(&e);
        free(src);
    }
    if (e.err) {
        put(&b, "{\"err_code\":%d,\"result_num\":0,\"result_info\":[]}", e.err);
    } else {
        from = pos < 0 ? 0 : pos > e.n ? e.n : pos;
        to = count < 0 || count > e.n - from ? e.n : from + count;
        put(&b, "{\"err_code\":0,\"result_num\":%d,\"result_info\":[", e.outs);
        for (i = 0; i < e.outs; i++) {
            Output *o = &e.out[i];
            put(&b, "%s{\"name\":\"%s\",\"draw_type\":%d,\"drawitem_type\":%d,\"color\":%ld,\"line_thick\":1,",
                i > 0 ? "," : "", o->name, o->sets > 1, o->sets > 1, o->color);
            if (o->sets == 1) {
                put(&b, "\"data_result\":");
                array(&b, o->set[0], -1, from, to);
            } else {
                put(&b, "\"draw_result\":[");
                for (k = 0; k < o->sets; k++) {
                    if (k > 0) put(&b, ",");
                    array(&b, o->set[k], k, from, to);
                }
                put(&b, "]");
            }
            put(&b, "}");
        }
        put(&b, "]}");
    }
    for (; e.blocks != NULL; e.blocks = next) {
        next = e.blocks->next;
        free(e.blocks);
    }
    out = (*env)->NewStringUTF(env, b.s);
    free(b.s);
    return out;
}

JNIEXPORT jlong JNICALL Java_talrilia_fml_runner_HXFmlRunner_NativeCreateRunner(JNIEnv *env, jobject self)
{
    return (jlong) (intptr_t) calloc(1, sizeof(Runner));
}

JNIEXPORT jint JNICALL Java_talrilia_fml_runner_HXFmlRunner_NativeReleaseRunner(JNIEnv *env, jobject self, jlong handle)
{
    Runner *r = (Runner *) (intptr_t) handle;
    if (r == NULL) return -1;
    free(r->formula);
    free(r->params);
    free(r->data);
    free(r);
    return 0;
}

JNIEXPORT jint JNICALL Java_talrilia_fml_runner_HXFmlRunner_NativeSetFormula(JNIEnv *env, jobject self, jlong handle, jstring json)
{
    Runner *r = (Runner *) (intptr_t) handle;
    return r == NULL ? -1 : keep(env, &r->formula, json);
}

JNIEXPORT jint JNICALL Java_talrilia_fml_runner_HXFmlRunner_NativeSetParam(JNIEnv *env, jobject self, jlong handle, jstring json)
{
    Runner *r = (Runner *) (intptr_t) handle;
    return r == NULL ? -1 : keep(env, &r->params, json);
}

JNIEXPORT jint JNICALL Java_talrilia_fml_runner_HXFmlRunner_NativeSetData(JNIEnv *env, jobject self, jlong handle, jstring json)
{
    Runner *r = (Runner *) (intptr_t) handle;
    return r == NULL ? -1 : keep(env, &r->data, json);
}

JNIEXPORT jstring JNICALL Java_talrilia_fml_runner_HXFmlRunner_NativeExecute(JNIEnv *env, jobject self, jlong handle)
{
    return answer(env, handle, 0, -1);
}

JNIEXPORT jstring JNICALL Java_talrilia_fml_runner_HXFmlRunner_NativeExecuteEx(JNIEnv *env, jobject self, jlong handle)
{
    return answer(env, handle, 0, -1);
}

JNIEXPORT jstring JNICALL Java_talrilia_fml_runner_HXFmlRunner_NativeGetResult(JNIEnv *env, jobject self, jlong handle, jint pos, jint count)
{
    return answer(env, handle, pos, count);
}
