/*
 * Holds only the average score, typed as a String rather than a number.
 */
package com.prirovik.jiedatuochedriver.bean;

public class PingJiaListTopBean {

    private String avgScore;

    public String getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(String avgScore) {
        this.avgScore = avgScore;
    }
}
