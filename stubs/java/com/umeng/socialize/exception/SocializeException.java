/*
 * Stand-in for the Umeng social SDK's error type (the SDK is not available here). The stand-in's
 * sign-in never fails, so nothing raises it; it types UMAuthListener.onError.
 */
package com.umeng.socialize.exception;

public class SocializeException extends Exception {
}
