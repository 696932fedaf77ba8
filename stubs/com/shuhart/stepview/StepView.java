// Stand-in for StepView (com.shuhart.stepview): draws a row of numbered step circles joined by
// lines, each with its label below; steps up to the current one are drawn in the accent colour.
// A tap on a step is reported to the OnStepClickListener; go() moves the current step.
package com.shuhart.stepview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Steps are drawn with fixed colours and sizes and a number in every circle, since attrs is never
 * read; the library styles the view from its sv_ attributes and marks done steps with a check.
 */
public class StepView extends View {
    private static final int DONE = Color.parseColor("#1E88E5"), TODO = Color.parseColor("#BDBDBD");

    private final List<String> steps = new ArrayList<>();
    private int currentStep;
    private OnStepClickListener onStepClickListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public interface OnStepClickListener {
        void onStepClick(int step);
    }

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    public void setSteps(List<String> steps) {
        this.steps.clear();
        this.steps.addAll(steps);
        currentStep = 0;
        invalidate();
    }

    public void setOnStepClickListener(OnStepClickListener listener) {
        onStepClickListener = listener;
    }

    public int getCurrentStep() {
        return currentStep;
    }

    /** Makes the given step the current one; there is no animation here. */
    public void go(int step, boolean animate) {
        if (step >= 0 && step < steps.size()) {
            currentStep = step;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is a fixed 64dp plus padding here, whereas the library works it out from its
        // circle radius and text sizes.
        int height = (int) (64 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (steps.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && onStepClickListener != null) {
            int step = (int) (event.getX() * steps.size() / Math.max(1, getWidth()));
            onStepClickListener.onStepClick(Math.max(0, Math.min(step, steps.size() - 1)));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = steps.size();
        float radius = 12 * density;
        float cy = getPaddingTop() + 4 * density + radius;
        float slot = (float) getWidth() / Math.max(1, n);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(2 * density);
        for (int i = 0; i < n; i++) {
            float cx = slot * i + slot / 2;
            int color = i <= currentStep ? DONE : TODO;
            if (i > 0) {
                paint.setColor(color);
                canvas.drawLine(cx - slot + radius, cy, cx - radius, cy, paint);
            }
            paint.setColor(color);
            canvas.drawCircle(cx, cy, radius, paint);
            paint.setColor(Color.WHITE);
            paint.setTextSize(12 * density);
            canvas.drawText(String.valueOf(i + 1), cx, cy + 4 * density, paint);
            paint.setColor(i == currentStep ? Color.parseColor("#333333") : TODO);
            canvas.drawText(steps.get(i), cx, cy + radius + 18 * density, paint);
        }
    }
}
