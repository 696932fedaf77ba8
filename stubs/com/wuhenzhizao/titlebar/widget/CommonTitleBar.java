// Stand-in for CommonTitleBar (com.wuhenzhizao.titlebar): a title bar with a left image button, a
// centre title, and on the right a text, an image button or a custom layout, picked by the layout
// attributes in res/values/attrs.xml. Taps go to the OnTitleBarListener: action 2 for the left
// button, 4 for either right-hand control.
package com.wuhenzhizao.titlebar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.function.Function;

/**
 * Only a left image button, a centre text and the right-hand controls are built, on a fixed white
 * background with dark text; the library also offers left text, a centre search box and custom
 * left and centre views, and reads the bar's colour and height from attributes, which are not read
 * here.
 */
public class CommonTitleBar extends RelativeLayout {
    private static final int TYPE_TEXT = 1, TYPE_IMAGE = 2, TYPE_CUSTOM = 3;

    private final TextView centerTextView, rightTextView;
    private final ImageButton rightImageButton;
    private View rightCustomView;
    private OnTitleBarListener listener;

    public interface OnTitleBarListener {
        void onClicked(View v, int action, String extra);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        int dark = Color.parseColor("#333333");

        ImageButton leftImageButton = image(read(attrs, "leftImageResource", a -> a.getResourceId(0, 0)), ALIGN_PARENT_START);
        if (leftImageButton.getDrawable() == null) {
            leftImageButton.setImageDrawable(backArrow(dark));
        }
        // A leftType of text only hides the button, and no left text is added, where the library
        // would show its leftText.
        leftImageButton.setVisibility(read(attrs, "leftType", a -> a.getInt(0, 0)) == TYPE_IMAGE ? VISIBLE : GONE);

        centerTextView = text(read(attrs, "centerText", a -> a.getText(0)), 17, dark, CENTER_IN_PARENT);
        centerTextView.setVisibility(read(attrs, "centerType", a -> a.getInt(0, TYPE_TEXT)) == TYPE_TEXT ? VISIBLE : GONE);

        rightTextView = text(read(attrs, "rightText", a -> a.getText(0)), 15, dark, ALIGN_PARENT_END);
        rightImageButton = image(read(attrs, "rightImageResource", a -> a.getResourceId(0, 0)), ALIGN_PARENT_END);
        int rightType = read(attrs, "rightType", a -> a.getInt(0, 0));
        rightTextView.setVisibility(rightType == TYPE_TEXT ? VISIBLE : GONE);
        rightImageButton.setVisibility(rightType == TYPE_IMAGE ? VISIBLE : GONE);
        int customLayout = read(attrs, "rightCustomView", a -> a.getResourceId(0, 0));
        if (rightType == TYPE_CUSTOM && customLayout != 0) {
            rightCustomView = LayoutInflater.from(context).inflate(customLayout, this, false);
            LayoutParams lp = (LayoutParams) rightCustomView.getLayoutParams();
            lp.addRule(ALIGN_PARENT_END);
            lp.addRule(CENTER_VERTICAL);
            addView(rightCustomView, lp);
        }

        leftImageButton.setOnClickListener(v -> report(v, 2, null));
        rightTextView.setOnClickListener(v -> report(v, 4, rightTextView.getText().toString()));
        rightImageButton.setOnClickListener(v -> report(v, 4, null));
    }

    /** The bar keeps its own height, whatever its children ask for. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is always 48dp here, so a titleBarHeight attribute changes nothing, unlike in
        // the library.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(dp(48), MeasureSpec.EXACTLY));
    }

    /** Reads one attribute of this view's XML, found by name (the attributes are the app's, see attrs.xml). */
    private <T> T read(AttributeSet attrs, String name, Function<TypedArray, T> get) {
        Context c = getContext();
        int id = c.getResources().getIdentifier(name, "attr", c.getPackageName());
        TypedArray a = c.obtainStyledAttributes(attrs, new int[]{id});
        T value = get.apply(a);
        a.recycle();
        return value;
    }

    private TextView text(CharSequence text, int sp, int color, int rule) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine(true);
        tv.setMinHeight(dp(48));
        tv.setPadding(dp(12), 0, dp(12), 0);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(rule);
        lp.addRule(CENTER_VERTICAL);
        addView(tv, lp);
        return tv;
    }

    private ImageButton image(int resId, int rule) {
        ImageButton ib = new ImageButton(getContext());
        ib.setBackground(null);
        if (resId != 0) {
            ib.setImageResource(resId);
        }
        ib.setMinimumHeight(dp(48));
        ib.setPadding(dp(12), 0, dp(12), 0);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(rule);
        lp.addRule(CENTER_VERTICAL);
        addView(ib, lp);
        return ib;
    }

    /** A "<" chevron, the default left button image. */
    private ShapeDrawable backArrow(int color) {
        Path path = new Path();
        path.moveTo(10, 0);
        path.lineTo(0, 10);
        path.lineTo(10, 20);
        ShapeDrawable d = new ShapeDrawable(new PathShape(path, 12, 20));
        d.getPaint().setColor(color);
        d.getPaint().setStyle(Paint.Style.STROKE);
        d.getPaint().setStrokeWidth(2);
        d.setIntrinsicWidth(dp(12));
        d.setIntrinsicHeight(dp(20));
        return d;
    }

    private void report(View v, int action, String extra) {
        if (listener != null) {
            listener.onClicked(v, action, extra);
        }
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setListener(OnTitleBarListener listener) {
        this.listener = listener;
    }

    public TextView getCenterTextView() {
        return centerTextView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public ImageButton getRightImageButton() {
        return rightImageButton;
    }

    public View getRightCustomView() {
        return rightCustomView;
    }
}
