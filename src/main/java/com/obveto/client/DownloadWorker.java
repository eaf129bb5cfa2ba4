package com.obveto.client;

/** The segment worker {@link DownloadThread} of a {@link MultiThreadDownloader}. */
public class DownloadWorker extends DownloadThread {

    public DownloadWorker(MultiThreadDownloader d, int index) {
        super(d.getUrl(), index, d.isSupportsRanges(), () -> d.getChunkPosition(index), () -> d.getChunkEnd(index),
                d::writeChunk, d::fail);
    }

    public void stopDownload() {
        cancel();
    }
}
