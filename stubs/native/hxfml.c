/*
 * Stand-in for the native formula engine behind talrilia.fml.runner.HXFmlRunner (libhxfml).
 * It keeps a runner per handle with its formula, parameters and data, and answers Execute and
 * GetResult with a well-formed result that draws nothing; it computes no formula.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
    char *formula;
    char *params;
    char *data;
} Runner;

static const char *EMPTY_RESULT = "{\"err_code\":0,\"result_num\":0,\"result_info\":[]}";
static const char *NO_FORMULA = "{\"err_code\":1,\"result_num\":0,\"result_info\":[]}";
static const char *NO_DATA = "{\"err_code\":2,\"result_num\":0,\"result_info\":[]}";
static const char *NO_RUNNER = "{\"err_code\":3,\"result_num\":0,\"result_info\":[]}";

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

static jstring answer(JNIEnv *env, jlong handle)
{
    Runner *r = (Runner *) (intptr_t) handle;
    if (r == NULL) return (*env)->NewStringUTF(env, NO_RUNNER);
    if (r->formula == NULL) return (*env)->NewStringUTF(env, NO_FORMULA);
    if (r->data == NULL) return (*env)->NewStringUTF(env, NO_DATA);
    return (*env)->NewStringUTF(env, EMPTY_RESULT);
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
    return answer(env, handle);
}

JNIEXPORT jstring JNICALL Java_talrilia_fml_runner_HXFmlRunner_NativeExecuteEx(JNIEnv *env, jobject self, jlong handle)
{
    return answer(env, handle);
}

JNIEXPORT jstring JNICALL Java_talrilia_fml_runner_HXFmlRunner_NativeGetResult(JNIEnv *env, jobject self, jlong handle, jint pos, jint count)
{
    return answer(env, handle);
}
