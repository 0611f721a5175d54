package com.galbefen.vozee.mvc.common;

import java.io.File;

/**
 * The end of AppNetApi.downloadFile, on the main thread.
 */
public interface ApiDownloadFileListener {

    void onSuccess(File file);

    void onFailed(String error);
}
