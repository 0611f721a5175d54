package com.galbefen.vozee.downservice;

import java.io.Serializable;

/**
 * A file for DownloadFileService: where it comes from (url, or the song's address on the backend
 * for youtubeId) and where it goes (path).
 */
public class FileInfo implements Serializable {
    public int status;
    public String name;
    public String url;
    public String youtubeId;
    public String path;
}
