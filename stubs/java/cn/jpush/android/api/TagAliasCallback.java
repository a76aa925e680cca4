/*
 * Stand-in for the JPush SDK's tag/alias answer (the SDK is not available here). code 0 is
 * success.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
