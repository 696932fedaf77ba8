/*
 * Stand-in for XUpdate's download listener (com.xuexiang.xupdate.service.OnFileDownloadListener);
 * every method runs on the main thread. onCompleted returning true makes the stand-in start the
 * installer for the file.
 */
package com.xuexiang.xupdate.service;

import java.io.File;

public interface OnFileDownloadListener {

    void onStart();

    void onProgress(float progress, long total);

    boolean onCompleted(File file);

    void onError(Throwable throwable);
}
