package com.example.mall.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A quantity field: it always holds a whole number of at least 1 (the layout's maxLength caps it).
 * Cleared or 0, it goes back to 1, selected, so the next digit typed replaces it.
 */
public class RegionNumberEditText extends AppCompatEditText {

    public RegionNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int num;
                try {
                    num = Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                    num = 0;
                }
                if (num < 1) {
                    setText("1");
                    setSelection(0, 1);
                } else if (!s.toString().equals("" + num)) {
                    setText("" + num);
                    setSelection(length());
                }
            }
        });
    }
}
