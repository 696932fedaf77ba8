/*
 * Shows and edits the driver step of certification, holding its values in public fields that are
 * fed by drafts, server data and the inputs. initView wires the views, and setData, given the
 * server's details, picks each value from a stored draft or the server and then calls showData.
 * showData does nothing until both have run, so either order ends with a filled form. Typing and
 * photo uploads update the fields and, while editable, the SpUtil drafts.
 */
package com.prirovik.jiedatuochedriver.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalriza.common.base.BaseFragment;
import com.dalriza.common.utils.GlideUtil;
import com.dalriza.common.utils.SpUtil;
import com.prirovik.jiedatuochedriver.R;
import com.prirovik.jiedatuochedriver.activity.CertificationActivity;
import com.prirovik.jiedatuochedriver.bean.DriverBean;
import com.prirovik.jiedatuochedriver.utils.OnUpdateImgListener;
import com.prirovik.jiedatuochedriver.utils.UpdateImageUtil;

import java.io.File;

/**
 * Certification step 0, the driver: name, ID number, the two driving licence pages and the face
 * photo. Typed values and uploaded pages are kept as drafts under the KEY_RENZHENG_* keys while the
 * form is editable.
 */
public class RenZheng2Fragment extends BaseFragment {

    /**
     * Current values, empty strings rather than null, kept in step with the inputs.
     */
    public String name = "";
    public String code = "";
    public String urlA = "";
    public String urlB = "";
    /**
     * Face photo URL, taken only from the server; tapping iv_c does nothing.
     */
    public String urlC = "";

    private TextView tv_title;
    private EditText et_name, et_code;
    private ImageView iv_a, iv_b, iv_c;
    private View ll_face;

    private DriverBean bean;
    /**
     * editable gates photo picking and draft saving; nameEditable additionally gates the name and
     * number inputs.
     */
    private boolean editable = true;
    private boolean nameEditable = true;
    private String title = "";

    @Override
    public int getLayoutId() {
        return R.layout.frag_renzheng2;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        tv_title = rootView.findViewById(R.id.tv_title);
        et_name = rootView.findViewById(R.id.et_name);
        et_code = rootView.findViewById(R.id.et_code);
        iv_a = rootView.findViewById(R.id.iv_a);
        iv_b = rootView.findViewById(R.id.iv_b);
        iv_c = rootView.findViewById(R.id.iv_c);
        ll_face = rootView.findViewById(R.id.ll_face);

        // setText in showData also fires this watcher, so while editable the shown name is written
        // back as a draft even when it came from the server.
        et_name.addTextChangedListener(new Draft() {
            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so surrounding spaces never reach the field or the draft.
                name = s.toString().trim();
                save("KEY_RENZHENG_NAME", name);
            }
        });
        et_code.addTextChangedListener(new Draft() {
            @Override
            public void afterTextChanged(Editable s) {
                code = s.toString().trim();
                save("KEY_RENZHENG_CODE", code);
            }
        });
        iv_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A read-only form ignores taps; the uploaded URL arrives in onSuccess and
                // replaces both the field and the draft.
                if (editable) {
                    UpdateImageUtil.getInstance().startSelector(getActivity(), "auth", new OnUpdateImgListener() {
                        @Override
                        public void onSuccess(String url, File file) {
                            urlA = url;
                            save("KEY_RENZHENG_2_URLA", url);
                            GlideUtil.showImg(mContext, url, iv_a);
                        }
                    });
                }
            }
        });
        iv_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editable) {
                    UpdateImageUtil.getInstance().startSelector(getActivity(), "auth", new OnUpdateImgListener() {
                        @Override
                        public void onSuccess(String url, File file) {
                            urlB = url;
                            save("KEY_RENZHENG_2_URLB", url);
                            GlideUtil.showImg(mContext, url, iv_b);
                        }
                    });
                }
            }
        });
        // Assumes the host activity is CertificationActivity; any other host throws
        // ClassCastException on tap.
        rootView.findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CertificationActivity) getActivity()).next();
            }
        });
        // Covers the case where setData ran before the views existed.
        showData();
    }

    @Override
    protected void initData() {
        ((CertificationActivity) getActivity()).getNetData();
    }

    /**
     * The server's details. While editable, a draft wins over the server's value; the name and
     * number come from the server once the real name has been checked (nameEditable false).
     */
    public void setData(DriverBean bean, boolean editable, boolean nameEditable, String title) {
        this.bean = bean;
        this.editable = editable;
        this.nameEditable = nameEditable;
        this.title = title;
        SpUtil sp = SpUtil.getInstance();
        // Name and number drafts apply only while both flags are true; for example, an editable
        // form with a checked name, draft "A" and server value "B" shows "B".
        boolean drafts = editable && nameEditable;
        name = value(drafts ? sp.getStringValue("KEY_RENZHENG_NAME") : "", bean.getName());
        code = value(drafts ? sp.getStringValue("KEY_RENZHENG_CODE") : "", bean.getNumber());
        // Licence page drafts need only editable.
        urlA = value(editable ? sp.getStringValue("KEY_RENZHENG_2_URLA") : "", bean.getDriving_licence());
        urlB = value(editable ? sp.getStringValue("KEY_RENZHENG_2_URLB") : "", bean.getDriving_licence_second());
        // The face photo has no draft key, so it is always the server's value.
        urlC = value("", bean.getHead_portrait());
        showData();
    }

    /** The real name has been checked: name and number are locked. */
    public void setNameEditable() {
        // Locks the inputs on the next showData; stored drafts remain, but setData skips them
        // while nameEditable is false.
        nameEditable = false;
        showData();
    }

    private void showData() {
        // et_name is null before initView and bean is null before setData, and both callers can
        // reach here early.
        if (et_name == null || bean == null) {
            return;
        }
        tv_title.setText(title);
        // An empty title hides the heading.
        tv_title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        et_name.setText(name);
        et_code.setText(code);
        et_name.setEnabled(editable && nameEditable);
        et_code.setEnabled(editable && nameEditable);
        // An empty URL leaves the slot's current image untouched.
        if (!TextUtils.isEmpty(urlA)) GlideUtil.showImg(mContext, urlA, iv_a);
        if (!TextUtils.isEmpty(urlB)) GlideUtil.showImg(mContext, urlB, iv_b);
        ll_face.setVisibility(TextUtils.isEmpty(urlC) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(urlC)) GlideUtil.showImg(mContext, urlC, iv_c);
    }

    private void save(String key, String value) {
        // A read-only form never overwrites the drafts.
        if (editable) {
            SpUtil.getInstance().setStringValue(key, value);
        }
    }

    /**
     * Returns the draft unless it is null or empty, otherwise the server value with null turned
     * into ""; for example, an empty draft and a null server value give "".
     */
    private static String value(String draft, String server) {
        if (!TextUtils.isEmpty(draft)) return draft;
        return server == null ? "" : server;
    }

    /** A TextWatcher that only needs afterTextChanged. */
    abstract static class Draft implements TextWatcher {
        /**
         * Left empty because only the final text matters; RenZheng3Fragment reuses this class.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
