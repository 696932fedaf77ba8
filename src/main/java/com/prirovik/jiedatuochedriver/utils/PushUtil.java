/*
 * Lazily created singleton whose methods write the push alias and tags to SpUtil under two fixed
 * keys, or remove both, and log each change; PushHelper.init reads the same keys back.
 */
package com.prirovik.jiedatuochedriver.utils;

import com.dalriza.common.utils.LogUtil;
import com.dalriza.common.utils.SpUtil;

/**
 * 推送别名与标签：别名为用户 id，标签为服务端下发的 tag，记录在本地
 */
public class PushUtil {
    private static volatile PushUtil sInstance;

    public static PushUtil getInstance() {
        // Double-checked locking: the volatile field lets later calls skip the lock once an
        // instance exists, and the second check inside the lock stops two racing threads from each
        // creating one.
        if (sInstance == null) {
            synchronized (PushUtil.class) {
                if (sInstance == null) {
                    sInstance = new PushUtil();
                }
            }
        }
        return sInstance;
    }

    private PushUtil() {
    }

    public void initAlias(String alias) {
        SpUtil.getInstance().setStringValue("KEY_PUSH_ALIAS", alias);
        LogUtil.d("push alias: " + alias);
    }

    public void initTags(String tags) {
        SpUtil.getInstance().setStringValue("KEY_PUSH_TAGS", tags);
        LogUtil.d("push tags: " + tags);
    }

    public void cleanAliasAndTags(String alias) {
        SpUtil.getInstance().removeValue("KEY_PUSH_ALIAS", "KEY_PUSH_TAGS");
        LogUtil.d("push alias and tags cleared: " + alias);
    }
}
