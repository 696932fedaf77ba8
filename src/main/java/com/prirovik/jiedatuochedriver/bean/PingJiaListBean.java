/*
 * One rating entry with its anonym value, phone, time text, written content, named scores and tag
 * strings, read and written through plain getters and setters. ctime is kept as the text received,
 * not parsed into a time.
 */
package com.prirovik.jiedatuochedriver.bean;

import java.util.List;

public class PingJiaListBean {

    /**
     * anonym : 1
     * phone : 13912345678
     * ctime : 2024-05-01 10:20
     * content : 到得很快
     * comments : [{"name":"服务态度","score":5}]
     * tags : ["准时"]
     */

    private int anonym;
    private String phone;
    private String ctime;
    private String content;
    /**
     * Each element pairs a rating name with an int score; the list stays null when the JSON has no
     * comments key.
     */
    private List<CommentsBean> comments;
    /**
     * Tags are plain strings, in the order of the JSON array.
     */
    private List<String> tags;

    public int getAnonym() {
        return anonym;
    }

    public void setAnonym(int anonym) {
        this.anonym = anonym;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<CommentsBean> getComments() {
        return comments;
    }

    public void setComments(List<CommentsBean> comments) {
        this.comments = comments;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    /**
     * Static nested, so Gson can build it without an outer PingJiaListBean instance.
     */
    public static class CommentsBean {

        private String name;
        private int score;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }
}
