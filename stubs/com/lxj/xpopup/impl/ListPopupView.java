// Stand-in for XPopup (com.lxj.xpopup): the list popups of XPopup.Builder, built in code. As an
// attach list it sits below its atView; as a bottom list it spans the bottom of the screen under an
// optional title. A tapped row calls the OnSelectListener with its position and text, then dismisses.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class ListPopupView extends BasePopupView {
    private final boolean bottom;
    private final CharSequence title;
    private final String[] data;
    private final OnSelectListener listener;

    public ListPopupView(Context context, boolean bottom, CharSequence title, String[] data, OnSelectListener listener) {
        super(context);
        this.bottom = bottom;
        this.title = title;
        this.data = data;
        this.listener = listener;
    }

    @Override
    protected void placeContent(LayoutParams lp) {
        if (bottom) {
            lp.gravity = Gravity.BOTTOM;
            lp.width = LayoutParams.MATCH_PARENT;
        } else {
            lp.gravity = Gravity.TOP | Gravity.START;
        }
    }

    @Override
    protected View createContent() {
        Context c = getContext();
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(c);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        if (!TextUtils.isEmpty(title)) {
            TextView tv = new TextView(c);
            tv.setText(title);
            tv.setTextSize(16);
            tv.setTextColor(Color.parseColor("#222222"));
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(pad, pad, pad, pad);
            box.addView(tv);
        }
        for (int i = 0; i < data.length; i++) {
            final int position = i;
            TextView row = new TextView(c);
            row.setText(data[i]);
            row.setTextSize(15);
            row.setTextColor(Color.parseColor("#333333"));
            row.setGravity(bottom ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad * 3 / 4, pad * 2, pad * 3 / 4);
            row.setOnClickListener(v -> {
                if (listener != null) listener.onSelect(position, data[position]);
                dismiss();
            });
            box.addView(row);
        }
        ScrollView scroll = new ScrollView(c);
        scroll.addView(box);
        return scroll;
    }
}
