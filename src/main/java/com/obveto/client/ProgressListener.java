package com.obveto.client;

//进度监听回调
public interface ProgressListener {
    //进度变更
    void onProgress(long total, long downloaded, int speed);
    //结束
    void onCompleted(boolean success);
}
