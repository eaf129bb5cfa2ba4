/*
 * Holds a status code, total and sent byte counts, a last error text, a retry count and two
 * timestamps, each in its own volatile field with a plain getter and setter. Each field is visible
 * across threads on its own. Nothing keeps the fields consistent with one another, so a reader may
 * see sentBytes from one update and totalBytes from another.
 */
package com.obveto.client;

import com.obveto.submit.core.model.Category;

public final class UpdateStats {

    private volatile int status;
    private volatile long totalBytes;
    private volatile long sentBytes;
    private volatile String lastError;
    private volatile long updatedAt;
    private volatile int retryCount;
    private volatile long syncedAt;


    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    @Override
    public String toString() {
        // Joins every field in a fixed order, each followed by a separator text; a null lastError
        // is written as the text null.
        return new StringBuilder(Category.decode(""))
                .append(status).append(KeyStoreUtil.decodeString(""))
                .append(totalBytes).append(Category.decode(""))
                .append(updatedAt).append(KeyStoreUtil.decodeString(""))
                .append(lastError).append(Category.decode(""))
                .append(sentBytes).append(KeyStoreUtil.decodeString(""))
                .append(syncedAt).append(Category.decode(""))
                .append(retryCount).append(KeyStoreUtil.decodeString(""))
                .toString();
    }

    public long getSentBytes() {
        return sentBytes;
    }

    public long getSyncedAt() {
        return syncedAt;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setSyncedAt(long syncedAt) {
        this.syncedAt = syncedAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public int getStatus() {
        return status;
    }

    public void setSentBytes(long sentBytes) {
        this.sentBytes = sentBytes;
    }

    public String getLastError() {
        return lastError;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setLastError(String lastError) {
        this.lastError = lastError;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }
}
