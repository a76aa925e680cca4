/*
 * Splits a version-update response on the literal "$|" separator into version name, numeric code,
 * download address and release notes, in that order. Each part fills one field of a new Version.
 */
package com.talrilia.base.parser;

import android.text.TextUtils;

import com.talrilia.base.model.Version;

/**
 * 版本升级解析
 */
public class UpdateParser implements IStringParser<Version> {
    /** 分隔符 */
    private static final String SEPARATOR = "$|";
    /** 分隔符转义 */
    private static final String SEPARATOR_ESCAPING = "\\$\\|";

    public Version parse(String httpResponse) {
        if (TextUtils.isEmpty(httpResponse)) {
            throw new IllegalArgumentException("httpResponse is null!");
        }
        Version version = new Version();
        if (httpResponse.indexOf(SEPARATOR) != -1) {
            // split takes a regex, hence the escaped separator. Trailing empty fields are dropped,
            // so "1.2$|12$|$|" yields two parts: name and code are set, then the index error is
            // caught.
            String[] versionFields = httpResponse.split(SEPARATOR_ESCAPING);
            try {
                version.setVersion(versionFields[0]);
                try {
                    // A non-numeric code such as "beta" becomes 0 instead of failing the parse.
                    version.setVersionCode(Integer.parseInt(versionFields[1]));
                } catch (NumberFormatException e) {
                    version.setVersionCode(0);
                }
                version.setDownloadUrl(versionFields[2]);
                version.setReleaseNotes(versionFields[3]);
            } catch (ArrayIndexOutOfBoundsException e) {
            }
        }
        return version;
    }
}
