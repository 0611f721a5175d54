/*
 * loadUrl requests a URL on a ThreadUtil worker thread and reads the whole reply without using it;
 * errors are only logged.
 */
package com.galbefen.vozee.util;

import com.galbefen.vozee.mvc.utils.LogUtils;
import com.galbefen.vozee.mvc.utils.ThreadUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network helpers.
 */
public class NetWorkUtils {

    /**
     * Opens the address in the background and reads the reply away (a visit the server counts).
     */
    public static void loadUrl(final String url) {
        ThreadUtil.runSubThread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Each timeout is 15 seconds.
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    // Codes of 400 and above come with the error stream instead, which can be
                    // null; try-with-resources skips a null resource and the loop checks for it.
                    try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                        while (in != null && in.read() != -1) {
                        }
                    }
                    connection.disconnect();
                } catch (IOException e) {
                    LogUtils.e("NetWorkUtils", "loadUrl " + url + ": " + e);
                }
            }
        });
    }
}
