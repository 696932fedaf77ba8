package com.example.mall.interfaces;

/**
 * Reports a tap or a choice: what kind (type), on which row (position) and a text that goes with it.
 */
public interface OnNoticeListener {
    void setNoticeListener(int type, int position, String s);
}
