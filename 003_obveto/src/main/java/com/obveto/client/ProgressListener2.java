package com.obveto.client;

public interface ProgressListener2 {
    void onProgress(long done, long total, int speed);

    void onChanged(boolean done);
}
