// Stand-in for Android-PickerView (com.bigkoo.pickerview): a two-column options picker on a Dialog
// at the bottom of the screen. Each column is a scrolling list of rows; a tap picks a row (drawn
// highlighted), and picking in the first column lists its own options in the second one. Under a
// 取消 / 确定 bar; 确定 reports the picked indexes. Items are IPickerViewData.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private int options1, options2;
    private LinearLayout column1, column2;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
    }

    /**
     * The columns here are plain scroll lists where a tap picks a row, not the library's scrolling
     * wheels that pick the row under the centre line.
     */
    public void show() {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        TextView cancel = text("取消", Gravity.START, 0xFF1E88E5);
        TextView confirm = text("确定", Gravity.END, 0xFF1E88E5);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);

        LinearLayout columns = new LinearLayout(context);
        column1 = new LinearLayout(context);
        column2 = new LinearLayout(context);
        int height = (int) (220 * context.getResources().getDisplayMetrics().density);
        for (LinearLayout column : new LinearLayout[]{column1, column2}) {
            column.setOrientation(LinearLayout.VERTICAL);
            ScrollView scroll = new ScrollView(context);
            scroll.addView(column);
            columns.addView(scroll, new LinearLayout.LayoutParams(0, height, 1));
        }
        root.addView(columns);

        options1 = 0;
        options2 = 0;
        fill(column1, options1Items, 1);
        fill(column2, secondColumn(), 2);
        cancel.setOnClickListener(v -> dialog.dismiss());
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onOptionsSelect(options1, options2, 0, v);
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private List<T> secondColumn() {
        return options2Items != null && options1 < options2Items.size() ? options2Items.get(options1) : null;
    }

    private void fill(LinearLayout column, List<T> items, int which) {
        column.removeAllViews();
        for (int i = 0; items != null && i < items.size(); i++) {
            final int index = i;
            // Every item must implement IPickerViewData here, or this cast throws
            // ClassCastException; Android-PickerView shows other items by their toString()
            // instead.
            TextView row = text(((IPickerViewData) items.get(i)).getPickerViewText(), Gravity.CENTER, 0xFF333333);
            row.setOnClickListener(v -> {
                if (which == 1) {
                    options1 = index;
                    options2 = 0;
                    fill(column2, secondColumn(), 2);
                } else {
                    options2 = index;
                }
                mark(column, index);
            });
            column.addView(row);
        }
        mark(column, 0);
    }

    private void mark(LinearLayout column, int picked) {
        for (int i = 0; i < column.getChildCount(); i++) {
            column.getChildAt(i).setBackgroundColor(i == picked ? 0xFFE3F2FD : Color.TRANSPARENT);
        }
    }

    private TextView text(String text, int gravity, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(color);
        tv.setGravity(gravity);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad * 3 / 4, pad, pad * 3 / 4);
        return tv;
    }
}
