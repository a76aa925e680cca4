/*
 * Fetches a hot-fix file, one download at a time. checkIfDownload compares the offered version
 * with the last saved one. It then downloads on OkHttp's thread into a temporary file and renames
 * it into place. Only after that does it save the new version, so a failed download is retried on
 * the next check. The instance lock guards mDownloading, which is set before the request and
 * cleared by finish on every outcome.
 */
package com.talrilia.training.common;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.talrilia.base.utils.HLog;
import com.talrilia.base.utils.SharePreferenceUtils;
import com.talrilia.training.bean.HotFixInfo;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;

/**
 * 补丁下载：升级设置里的补丁版本比已下载的新时，把补丁文件下载到应用文件目录的 patch 文件夹，
 * 下载完成后记下版本号(HOTFIX_VERSION)。
 */
public class PatchDownloader {

    private static final String TAG = "PatchDownloader";
    private static PatchDownloader INSTANCE;

    private final Context mContext;
    /**
     * One client per downloader, reused for every request.
     */
    private final OkHttpClient mClient = new OkHttpClient();
    private boolean mDownloading;

    private PatchDownloader(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The first caller's context fixes the instance; contexts passed later are ignored.
     */
    public static synchronized PatchDownloader initPatchDownloader(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new PatchDownloader(context);
        }
        return INSTANCE;
    }

    private File getPatchDir() {
        return new File(mContext.getFilesDir(), "patch");
    }

    public synchronized void checkIfDownload(final HotFixInfo info) {
        // If a download is already running, or there is no url, there is nothing to do; later
        // checks decide again.
        if (mDownloading || TextUtils.isEmpty(info.getUrl())) {
            return;
        }
        long current = SharePreferenceUtils.getValue(mContext, TrainingConst.SharedPreferences.HOTFIX_VERSION, Long.class);
        String fileName = Uri.parse(info.getUrl()).getLastPathSegment();
        // e.g. with 3 saved, version 3 is skipped and version 4 downloads; a url with no path
        // gives no file name and is skipped.
        if (info.getVersion() <= current || TextUtils.isEmpty(fileName)) {
            return;
        }
        final File dir = getPatchDir();
        final File target = new File(dir, fileName);
        // Set under the lock before enqueue, so a second call arriving meanwhile returns early.
        mDownloading = true;
        mClient.newCall(new Request.Builder().url(info.getUrl()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                HLog.e(TAG, "patch download failed: " + e);
                finish();
            }

            @Override
            public void onResponse(Response response) throws IOException {
                try {
                    // A non-2xx response is only logged; the finally block still closes the body
                    // and clears the flag.
                    if (!response.isSuccessful()) {
                        HLog.e(TAG, "patch download failed: HTTP " + response.code());
                        return;
                    }
                    if (!dir.isDirectory() && !dir.mkdirs()) {
                        throw new IOException("cannot create " + dir);
                    }
                    // 先写临时文件，写完再改名，半截的文件不会被当成补丁
                    File tmp = new File(dir, fileName + ".tmp");
                    BufferedSink sink = Okio.buffer(Okio.sink(tmp));
                    try {
                        sink.writeAll(response.body().source());
                    } finally {
                        sink.close();
                    }
                    // If any step fails, the saved version stays old, so the next check tries
                    // again.
                    if (!tmp.renameTo(target)) {
                        throw new IOException("cannot rename " + tmp);
                    }
                    SharePreferenceUtils.saveValue(mContext, TrainingConst.SharedPreferences.HOTFIX_VERSION, (long) info.getVersion());
                } finally {
                    response.body().close();
                    finish();
                }
            }
        });
    }

    private synchronized void finish() {
        mDownloading = false;
    }
}
