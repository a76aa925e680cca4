package com.talrilia.base.http;

/**
 * 通用的上传、下载进度回调接口 Title:ProgressListener
 */
public interface ProgressListener {
    /**
     * 更新进度
     * 
     * @param progress
     *            已经完成的字节数
     * @param total
     *            总共需要创建的字节数
     */
    void onProgress(long progress, long total);
}
