package com.galbefen.vozee.downservice.movieservice;

import java.io.Serializable;

/**
 * One movie download as DownloadMovieFileService runs it and reports it: what to fetch (url) and
 * where to (filePath), and its state (status, one of the STATUS_ values). totalSize and loadingLength are bytes, progress is percent, speed bytes a second.
 */
public class FileMovieInfo implements Serializable {
    public static final int STATUS_WAITING = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_DONE = 8;
    public static final int STATUS_FAILED = 17;
    public static final int STATUS_PAUSED = 300;

    public String movieId;
    public String url;
    public String filePath;
    public int status;
    public long totalSize;
    public long loadingLength;
    public int progress;
    public long speed;
}
