package com.example.mall.pop;

import android.content.Context;

import com.example.mall.interfaces.OnNoticeListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;

import java.util.List;

/**
 * Bottom list of the delivery types; the chosen one is reported by its position.
 */
public class PeiSongPop {
    private final Context context;
    private final List<String> types;
    private OnNoticeListener itemListener;

    public PeiSongPop(Context context, List<String> types) {
        this.context = context;
        this.types = types;
    }

    public void setItemListener(OnNoticeListener itemListener) {
        this.itemListener = itemListener;
    }

    public void showPopupWindow() {
        new XPopup.Builder(context)
                .asBottomList("配送方式", types.toArray(new String[0]), new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        itemListener.setNoticeListener(0, position, text);
                    }
                })
                .show();
    }
}
