/*
 * Holds sign-in status: a day count, today's flag, point totals and a list of per-day entries.
 * Each DateBean pairs a day label with an issign flag. Nothing here counts the list against
 * sign_nums or derives one value from another. A caller must read both the list and the counters
 * as given.
 */
package com.prirovik.jiedatuochedriver.bean;

import java.util.List;

public class QianDaoBean {

    /**
     * date : [{"time":"10-26","issign":"1"},{"time":"10-25","issign":"1"},{"time":"10-24","issign":"1"},{"time":"10-23","issign":"1"},{"time":"10-22","issign":"1"},{"time":"10-21","issign":"1"},{"time":"10-20","issign":"1"},{"time":"10-19","issign":"1"},{"time":"10-18","issign":"1"},{"time":"10-17","issign":"1"},{"time":"10-16","issign":"1"},{"time":"10-15","issign":"1"},{"time":"10-14","issign":"1"},{"time":"10-13","issign":"1"},{"time":"10-12","issign":"1"},{"time":"10-11","issign":"1"},{"time":"10-10","issign":"1"},{"time":"10-9","issign":"1"},{"time":"10-8","issign":"1"},{"time":"10-7","issign":"1"},{"time":"10-6","issign":"1"},{"time":"10-5","issign":"1"},{"time":"10-4","issign":"1"},{"time":"10-3","issign":"1"},{"time":"10-2","issign":"1"},{"time":"10-1","issign":"1"},{"time":"9-30","issign":"1"},{"time":"9-29","issign":"1"},{"time":"9-28","issign":"1"},{"time":"9-27","issign":"1"}]
     * sign_nums : 31
     * isdaysign : 1
     * time : 10-26
     * upoints : 10
     * tpoints : 31
     */

    private int sign_nums;
    /**
     * sign_nums and isdaysign are ints, while upoints and tpoints are Strings even though the
     * sample shows plain numbers, so point arithmetic needs parsing.
     */
    private int isdaysign;
    private String time;
    private String upoints;
    private String tpoints;
    /**
     * The sample lists days newest first as month-day text with no year or zero padding. Sorting
     * the time strings therefore breaks date order: "10-9" sorts after "10-26". Reorder by parsed
     * month and day, not by text.
     */
    private List<DateBean> date;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTpoints() {
        return tpoints;
    }

    public void setTpoints(String tpoints) {
        this.tpoints = tpoints;
    }

    public String getUpoints() {
        return upoints;
    }

    public void setUpoints(String upoints) {
        this.upoints = upoints;
    }

    public int getSign_nums() {
        return sign_nums;
    }

    public void setSign_nums(int sign_nums) {
        this.sign_nums = sign_nums;
    }

    public int getIsdaysign() {
        return isdaysign;
    }

    public void setIsdaysign(int isdaysign) {
        this.isdaysign = isdaysign;
    }

    public List<DateBean> getDate() {
        return date;
    }

    public void setDate(List<DateBean> date) {
        this.date = date;
    }

    /**
     * A static nested class, so it can be created without a QianDaoBean instance.
     */
    public static class DateBean {
        /**
         * time : 10-26
         * issign : 1
         */

        private String time;
        /**
         * issign is an int, though the sample writes it as quoted "1"; it reads 0 when absent.
         */
        private int issign;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getIssign() {
            return issign;
        }

        public void setIssign(int issign) {
            this.issign = issign;
        }
    }


}
