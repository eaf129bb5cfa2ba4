package com.obveto.client;

public interface DownloadListener {
    void onProgress(long done, long total, int speed);

    void onChanged(boolean done);
}
