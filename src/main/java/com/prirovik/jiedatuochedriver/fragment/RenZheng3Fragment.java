/*
 * Shows and edits the vehicle step of certification. setData fills the public fields from drafts
 * or the server, refreshes the views through showData, and fetches the vehicle tree when a vehicle
 * id is set, so the chosen names can be shown. Tapping the trailer field loads the tree once and
 * opens BanChePopup, whose selectOK turns three list positions into ids and saves them as drafts.
 * Photos and typed values become drafts while editable, but the three expiry dates live only in
 * their fields and always start from the server.
 */
package com.prirovik.jiedatuochedriver.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalriza.common.base.BaseFragment;
import com.dalriza.common.bean.ResponseBean;
import com.dalriza.common.http.JsonCallback;
import com.dalriza.common.http.OkUtil;
import com.dalriza.common.utils.GlideUtil;
import com.dalriza.common.utils.SpUtil;
import com.dalriza.common.utils.ToastUtil;
import com.lxj.xpopup.XPopup;
import com.prirovik.jiedatuochedriver.R;
import com.prirovik.jiedatuochedriver.activity.CertificationActivity;
import com.prirovik.jiedatuochedriver.bean.BanCheBean;
import com.prirovik.jiedatuochedriver.bean.DriverBean;
import com.prirovik.jiedatuochedriver.utils.OnUpdateImgListener;
import com.prirovik.jiedatuochedriver.utils.UpdateImageUtil;
import com.prirovik.jiedatuochedriver.widget.BanChePopup;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Certification step 1, the vehicle: driving permit pages, plate number, trailer type (vehicle,
 * vehicle_type and license_plate ids, 0 = not chosen), insurance amount, photos and expiry dates.
 * Drafts are kept under the KEY_RENZHENG_* keys while the form is editable.
 */
public class RenZheng3Fragment extends BaseFragment implements BanChePopup.SelectListener {

    /**
     * Current values, empty strings rather than null.
     */
    public String urlA = "";
    public String urlB = "";
    public String carNum = "";
    public String baoxian = "";
    public String urlC = "";
    public String urlD = "";
    public String urlSY = "";
    public String zr_expires_time = "";
    public String jq_expires_time = "";
    public String sy_expires_time = "";
    /**
     * Ids from the vehicle tree's three levels; 0 when unset or when the chosen level had no
     * entries.
     */
    public int vehicle;
    public int vehicle_type;
    public int license_plate;

    private TextView tv_title, tv_banche, tv_zr_time, tv_jq_time, tv_sy_time, tv_submit;
    private EditText et_car_num, et_baoxian;
    private ImageView iv_a, iv_b, iv_c, iv_d, iv_sy;

    private DriverBean bean;
    private boolean editable = true;
    private String title = "";
    /**
     * The vehicle tree, null until a fetch succeeds and reused for every later tap.
     */
    private List<BanCheBean> banCheList;

    @Override
    public int getLayoutId() {
        return R.layout.frag_renzheng3;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        tv_title = rootView.findViewById(R.id.tv_title);
        tv_banche = rootView.findViewById(R.id.tv_banche);
        tv_zr_time = rootView.findViewById(R.id.tv_zr_time);
        tv_jq_time = rootView.findViewById(R.id.tv_jq_time);
        tv_sy_time = rootView.findViewById(R.id.tv_sy_time);
        tv_submit = rootView.findViewById(R.id.tv_submit);
        et_car_num = rootView.findViewById(R.id.et_car_num);
        et_baoxian = rootView.findViewById(R.id.et_baoxian);
        iv_a = rootView.findViewById(R.id.iv_a);
        iv_b = rootView.findViewById(R.id.iv_b);
        iv_c = rootView.findViewById(R.id.iv_c);
        iv_d = rootView.findViewById(R.id.iv_d);
        iv_sy = rootView.findViewById(R.id.iv_sy);

        // showData's setText also fires these watchers, so while editable the shown plate and
        // amount are written back as drafts too.
        et_car_num.addTextChangedListener(new RenZheng2Fragment.Draft() {
            @Override
            public void afterTextChanged(Editable s) {
                carNum = s.toString().trim();
                save("KEY_RENZHENG_CAR_NUM", carNum);
            }
        });
        et_baoxian.addTextChangedListener(new RenZheng2Fragment.Draft() {
            @Override
            public void afterTextChanged(Editable s) {
                baoxian = s.toString().trim();
                save("KEY_RENZHENG_BAOXIAN", baoxian);
            }
        });
        iv_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick(iv_a, "KEY_RENZHENG_3_URLA");
            }
        });
        iv_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick(iv_b, "KEY_RENZHENG_3_URLB");
            }
        });
        iv_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick(iv_c, "KEY_RENZHENG_3_URLC");
            }
        });
        iv_d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick(iv_d, "KEY_RENZHENG_3_URLD");
            }
        });
        iv_sy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick(iv_sy, "KEY_RENZHENG_3_URLSY");
            }
        });
        // Without a tree, the tap fetches one and opens the picker on success; banCheList is set
        // only on success, so after a failure the next tap fetches again.
        tv_banche.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!editable) return;
                if (banCheList == null) {
                    getBanChe(true);
                } else {
                    showBanChe();
                }
            }
        });
        tv_zr_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(tv_zr_time);
            }
        });
        tv_jq_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(tv_jq_time);
            }
        });
        tv_sy_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(tv_sy_time);
            }
        });
        // Submitting is left to the activity's next; the button is hidden in read-only mode.
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CertificationActivity) getActivity()).next();
            }
        });
        showData();
    }

    @Override
    protected void initData() {
    }

    /** The server's details; while editable, a draft wins over the server's value. */
    public void setData(DriverBean bean, boolean editable, String title) {
        this.bean = bean;
        this.editable = editable;
        this.title = title;
        urlA = value(editable, "KEY_RENZHENG_3_URLA", bean.getDriving_permit());
        urlB = value(editable, "KEY_RENZHENG_3_URLB", bean.getDriving_permit_second());
        carNum = value(editable, "KEY_RENZHENG_CAR_NUM", bean.getPlate_number());
        baoxian = value(editable, "KEY_RENZHENG_BAOXIAN", bean.getZr_insurance());
        urlC = value(editable, "KEY_RENZHENG_3_URLC", bean.getPic_zr_insurance());
        urlD = value(editable, "KEY_RENZHENG_3_URLD", bean.getPic_jq_insurance());
        urlSY = value(editable, "KEY_RENZHENG_3_URLSY", bean.getPic_sy_insurance());
        // Ids round-trip through text so they can share value(): no draft gives String.valueOf(0),
        // "0", and so 0, while a draft "12" saved by selectOK gives 12.
        vehicle = Integer.parseInt(value(editable, "KEY_RENZHENG_VEHICLE", String.valueOf(bean.getVehicle())));
        vehicle_type = Integer.parseInt(value(editable, "KEY_RENZHENG_VEHICLE_TYPE", String.valueOf(bean.getVehicle_type())));
        license_plate = Integer.parseInt(value(editable, "KEY_RENZHENG_PLATE", String.valueOf(bean.getLicense_plate())));
        // Expiry dates skip drafts. With editable false, value ignores the null key, so a date
        // picked earlier is replaced by the server's each time setData runs.
        zr_expires_time = value(false, null, bean.getZr_expires_time());
        jq_expires_time = value(false, null, bean.getJq_expires_time());
        sy_expires_time = value(false, null, bean.getSy_expires_time());
        showData();
        // Loads the tree only so showBanCheText can name the saved ids; show false keeps the
        // picker closed.
        if (vehicle != 0) {
            getBanChe(false);
        }
    }

    private void showData() {
        // tv_title is null until initView and bean is null until setData; each path calls this
        // again.
        if (tv_title == null || bean == null) {
            return;
        }
        tv_title.setText(title);
        tv_title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        et_car_num.setText(carNum);
        et_baoxian.setText(baoxian);
        et_car_num.setEnabled(editable);
        et_baoxian.setEnabled(editable);
        tv_zr_time.setText(zr_expires_time);
        tv_jq_time.setText(jq_expires_time);
        tv_sy_time.setText(sy_expires_time);
        // Read-only forms hide submit, and every click handler here returns early for them.
        tv_submit.setVisibility(editable ? View.VISIBLE : View.GONE);
        showImg(urlA, iv_a);
        showImg(urlB, iv_b);
        showImg(urlC, iv_c);
        showImg(urlD, iv_d);
        showImg(urlSY, iv_sy);
        showBanCheText();
    }

    /** Picks, compresses and uploads one photo, then keeps its URL for the slot. */
    private void pick(ImageView iv, String key) {
        if (!editable) return;
        UpdateImageUtil.getInstance().startSelector(getActivity(), "auth", new OnUpdateImgListener() {
            @Override
            public void onSuccess(String url, File file) {
                // iv is compared by identity; any view other than iv_a to iv_d lands in urlSY.
                if (iv == iv_a) urlA = url;
                else if (iv == iv_b) urlB = url;
                else if (iv == iv_c) urlC = url;
                else if (iv == iv_d) urlD = url;
                else urlSY = url;
                save(key, url);
                GlideUtil.showImg(mContext, url, iv);
            }
        });
    }

    private void pickDate(TextView tv) {
        if (!editable) return;
        // The dialog opens on today's date.
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker months start at 0, hence month + 1, so month 4 and day 7 end in
                // "-05-07"; a fixed locale keeps the digits Western whatever the device locale.
                String date = String.format(Locale.CHINA, "%d-%02d-%02d", year, month + 1, day);
                if (tv == tv_zr_time) zr_expires_time = date;
                else if (tv == tv_jq_time) jq_expires_time = date;
                else sy_expires_time = date;
                // Only the field and the text change; no draft is saved for dates.
                tv.setText(date);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /** The vehicle tree; opens the picker when show is true. */
    private void getBanChe(boolean show) {
        // Sends no parameters, and only onSuccess is handled.
        OkUtil.get("/api/auth/vehicleInfo", new HashMap<>(), new JsonCallback<ResponseBean<List<BanCheBean>>>() {
            @Override
            public void onSuccess(ResponseBean<List<BanCheBean>> response) {
                banCheList = response.getData();
                // The text is refreshed even when show is false, which is how setData's fetch
                // fills in the names.
                showBanCheText();
                if (show) {
                    showBanChe();
                }
            }
        });
    }

    private void showBanChe() {
        // Runs only once the tree is loaded; an empty tree gets a warning instead of a popup.
        if (banCheList.isEmpty()) {
            ToastUtil.warning("暂无板车类型");
            return;
        }
        // Each index is -1 when its saved id is not found, and a -1 level forces -1 below it; for
        // example, vehicle 0 gives -1, -1, -1 as the popup's starting positions.
        int index1 = indexOf(banCheList, vehicle);
        List<BanCheBean> types = index1 == -1 ? null : banCheList.get(index1).getVehicle_type();
        int index2 = indexOf(types, vehicle_type);
        int index3 = index2 == -1 ? -1 : indexOf(types.get(index2).getLicense_plate(), license_plate);
        new XPopup.Builder(getActivity())
                .asCustom(new BanChePopup(getActivity(), this, banCheList, index1, index2, index3))
                .show();
    }

    @Override
    public void selectOK(int index1, int index2, int index3) {
        // index1 must be a valid position, while index2 and index3 are read only when their level
        // has entries and the id is 0 otherwise; for example, a vehicle with id 3 and an empty
        // type list gives 3, 0, 0.
        BanCheBean v = banCheList.get(index1);
        List<BanCheBean> types = v.getVehicle_type();
        BanCheBean type = types == null || types.isEmpty() ? null : types.get(index2);
        List<BanCheBean> plates = type == null ? null : type.getLicense_plate();
        vehicle = v.getId();
        vehicle_type = type == null ? 0 : type.getId();
        license_plate = plates == null || plates.isEmpty() ? 0 : plates.get(index3).getId();
        // Saved as strings so setData can parse them back; this picker is reachable only while
        // editable.
        save("KEY_RENZHENG_VEHICLE", String.valueOf(vehicle));
        save("KEY_RENZHENG_VEHICLE_TYPE", String.valueOf(vehicle_type));
        save("KEY_RENZHENG_PLATE", String.valueOf(license_plate));
        showBanCheText();
    }

    /** "平板车 小型 蓝牌" for the chosen ids, once the tree is known. */
    private void showBanCheText() {
        // tv_banche is null when a fetch started by setData finishes before initView.
        if (tv_banche == null) return;
        // Stays "" while the tree is unknown, since indexOf on null gives -1.
        String text = "";
        int index1 = indexOf(banCheList, vehicle);
        if (index1 != -1) {
            BanCheBean v = banCheList.get(index1);
            text = v.getName();
            int index2 = indexOf(v.getVehicle_type(), vehicle_type);
            if (index2 != -1) {
                BanCheBean type = v.getVehicle_type().get(index2);
                // The type's combine_name replaces the vehicle name, and the plate name follows
                // after a space; an unmatched type leaves just the vehicle name.
                text = type.getCombine_name();
                int index3 = indexOf(type.getLicense_plate(), license_plate);
                if (index3 != -1) text += " " + type.getLicense_plate().get(index3).getName();
            }
        }
        tv_banche.setText(text);
    }

    /**
     * Linear search for the first entry whose id matches; a null list or no match gives -1.
     */
    private static int indexOf(List<BanCheBean> list, int id) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getId() == id) return i;
            }
        }
        return -1;
    }

    private static void showImg(String url, ImageView iv) {
        // Uses the view's own context, which this static helper needs; an empty URL keeps the
        // current image.
        if (!TextUtils.isEmpty(url)) GlideUtil.showImg(iv.getContext(), url, iv);
    }

    private void save(String key, String value) {
        // A read-only form never touches the drafts.
        if (editable) {
            SpUtil.getInstance().setStringValue(key, value);
        }
    }

    /** The draft under key while editable (when there is one), else the server's value. */
    private static String value(boolean editable, String key, String server) {
        // With editable false the key is never read, so callers may pass null.
        String draft = editable ? SpUtil.getInstance().getStringValue(key) : "";
        if (!TextUtils.isEmpty(draft)) return draft;
        return server == null ? "" : server;
    }
}
