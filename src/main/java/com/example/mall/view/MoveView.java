package com.example.mall.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalriza.common.utils.PhoneUtil;

/**
 * The floating customer-service button: it sits over the screen, can be dragged anywhere, and a tap
 * calls the service phone.
 */
public class MoveView extends AppCompatTextView {
    private final String phone;
    private float downX, downY;
    private boolean moved;

    public MoveView(Context context, String phone) {
        super(context);
        this.phone = phone;
        setText("客服");
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.parseColor("#FF475C"));
    }

    /**
     * Adds the button at the lower right of the activity's content.
     */
    public void show() {
        int size = (int) (50 * getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.BOTTOM);
        params.setMargins(0, 0, size / 3, size * 2);
        ((ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content)).addView(this, params);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                if (moved || Math.abs(dx) + Math.abs(dy) > 10) {
                    moved = true;
                    setTranslationX(getTranslationX() + dx);
                    setTranslationY(getTranslationY() + dy);
                    downX = event.getRawX();
                    downY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    performClick();
                }
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        PhoneUtil.call(getContext(), phone);
        return true;
    }
}
