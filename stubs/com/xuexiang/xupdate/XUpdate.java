/*
 * Stand-in for the XUpdate library (com.xuexiang.xupdate): the entry point that makes an
 * UpdateManager builder. The check and the download go over OkGo's shared OkHttp client; no global
 * set-up is needed.
 */
package com.xuexiang.xupdate;

import android.content.Context;

public class XUpdate {

    public static UpdateManager.Builder newBuild(Context context) {
        return new UpdateManager.Builder(context);
    }
}
