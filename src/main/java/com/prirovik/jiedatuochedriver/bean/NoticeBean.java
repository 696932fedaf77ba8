package com.prirovik.jiedatuochedriver.bean;

/**
 * One message of the driver's message list. time is the server's time in seconds.
 */
public class NoticeBean {

    /**
     * time : 1717400000
     * title : 系统通知
     * content : 平台将于本周日凌晨进行系统维护。
     */

    private long time;
    private String title;
    private String content;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
