package com.obveto.client;

/** Progress of an update's downloads. Also a string helper. */
public class TimingStats {
    public static String xorTransform(String text) { return text; }

    private volatile int fileCount;   // number of files to download
    private volatile long totalBytes;   // bytes of all files
    private volatile long downloadedBytes;   // bytes downloaded so far, all files
    private volatile String fileName;     // the file being downloaded
    private volatile long fileBytes;    // bytes of that file
    private volatile long fileDownloadedBytes;    // bytes of that file downloaded
    private volatile int speed;       // speed, bytes per millisecond

    public int getFileCount() { return fileCount; }
    public void setFileCount(int fileCount) { this.fileCount = fileCount; }
    public long getTotalBytes() { return totalBytes; }
    public void setTotalBytes(long totalBytes) { this.totalBytes = totalBytes; }
    public long getDownloadedBytes() { return downloadedBytes; }
    public void setDownloadedBytes(long downloadedBytes) { this.downloadedBytes = downloadedBytes; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public long getFileBytes() { return fileBytes; }
    public void setFileBytes(long fileBytes) { this.fileBytes = fileBytes; }
    public long getFileDownloadedBytes() { return fileDownloadedBytes; }
    public void setFileDownloadedBytes(long fileDownloadedBytes) { this.fileDownloadedBytes = fileDownloadedBytes; }
    public int getSpeed() { return speed; }
    public void setSpeed(int speed) { this.speed = speed; }
}
