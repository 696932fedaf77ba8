/*
 * Lets the user create a new delivery address, or edit or delete an existing one, depending on
 * whether an AddressBean arrives in the "data" intent extra. initData fills the form from that
 * bean. Tapping the region line opens the Province picker, whose result onActivityResult turns
 * into province, city and area ids. The add button checks the form and posts it to the add or edit
 * endpoint. The region ids live in three string fields shared by initData, onActivityResult and
 * onClick, and every request whose response carries data sets RESULT_OK and closes the page.
 */
package com.example.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.bean.AddressBean;
import com.example.mall.bean.DiQuBean;
import com.example.mall.pop.ActionSheetDialog;
import com.dalriza.common.base.BaseActivity;
import com.dalriza.common.bean.ResponseBean;
import com.dalriza.common.http.JsonCallback;
import com.dalriza.common.http.OkUtil;
import com.dalriza.common.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NewAddress extends BaseActivity implements View.OnClickListener {
    TextView dizhi ;
    EditText shouhuoren , phone , xiangqing ;
    Switch switcher ;
    /**
     * Address being edited, or null when a new one is being created; this decides the title, the
     * endpoint and whether the right title item is visible.
     */
    AddressBean itemdata ;
    /**
     * Region ids, not display names, sent to the server; they are always set together, from
     * itemdata or from the picker result, so checking only provincestr in onClick covers all
     * three.
     */
    String provincestr , citystr , areastr ;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_newaddress;
    }

    @Override
    protected void initView(Bundle savedInstanceState, Bundle extras) {
        // Both the region label and the add button are handled in onClick below.
        dizhi = findViewById(R.id.dizhi) ;
        dizhi.setOnClickListener(this);
        findViewById(R.id.add).setOnClickListener(this);
        shouhuoren = findViewById(R.id.shouhuoren);
        phone = findViewById(R.id.phone);
        xiangqing = findViewById(R.id.xiangqing) ;
        switcher = findViewById(R.id.switcher) ;
    }

    @Override
    protected void initData() {
        // A missing extra gives null, which puts the page in create mode.
        itemdata = (AddressBean) getIntent().getSerializableExtra("data") ;
        if(itemdata != null){
            // The right title item is visible only in edit mode.
            mTitleBar.getRightTextView().setVisibility(View.VISIBLE);
            mTitleBar.getCenterTextView().setText("编辑收货地址");
            shouhuoren.setText(itemdata.getUsername());
            phone.setText(itemdata.getPhone());
            xiangqing.setText(itemdata.getDetail());
            switcher.setChecked(itemdata.isIs_default());
            provincestr = itemdata.getProvinceid() ;
            citystr = itemdata.getCityid() ;
            areastr = itemdata.getAreaid() ;
            // The label shows names joined with '-', for example Province-City-Area, while the
            // fields above keep the matching ids.
            dizhi.setText(itemdata.getProvince() + "-" + itemdata.getCity() + "-" + itemdata.getArea());
        }else{
            mTitleBar.getRightTextView().setVisibility(View.GONE);
            mTitleBar.getCenterTextView().setText("新建收货地址");
        }

    }

    @Override
    protected void onTitleListener(View v, int action, String extra) {
        // 2 closes the page, 4 opens the delete sheet
        if(action == 2){
            finish();
        }else if(action == 4){
            new ActionSheetDialog(this)
                    .builder()
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .addSheetItem("删除", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    Map<String,String> m = new HashMap<>() ;
                                    // Relies on itemdata being set, since initData shows the right
                                    // title item only in edit mode.
                                    m.put("id",itemdata.getId()) ;
                                    OkUtil.post("/api/mall/delAddress", m, new JsonCallback<ResponseBean<JSONObject>>() {
                                        @Override
                                        public void onSuccess(ResponseBean<JSONObject> bean) {
                                            // A null bean or null data leaves the page open with
                                            // no toast; only a response carrying data closes it
                                            // and reports RESULT_OK to the starting activity.
                                            if(bean != null && bean.getData() != null){
                                                ToastUtil.show(bean.getMsg());
                                                setResult(RESULT_OK);
                                                finish();
                                            }
                                        }

                                        @Override
                                        public Context showLoadingDialog() {
                                            // Hands the activity context to the callback, which
                                            // asks for it through this method.
                                            return mContext;
                                        }
                                    });
                                }
                            }).show();
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.dizhi){
            // Request code 1 is the one onActivityResult matches to read the chosen region.
            startActivityForResult(new Intent(this,Province.class),1);
        }else if(v.getId() == R.id.add){
            // Checks run in form order and stop at the first empty field, so each tap shows at
            // most one toast; text made only of spaces passes TextUtils.isEmpty.
            if(TextUtils.isEmpty(shouhuoren.getText().toString())){
                ToastUtil.show("请输入收件人姓名");
            }else if(TextUtils.isEmpty(phone.getText().toString())){
                ToastUtil.show("请输入手机号码");
            }else if(TextUtils.isEmpty(provincestr)){
                ToastUtil.show("选择所在地区");
            }else if(TextUtils.isEmpty(xiangqing.getText().toString())){
                ToastUtil.show("请输入详细地址");
            }else{
                Map<String,String> m = new HashMap<>() ;
                m.put("username",shouhuoren.getText().toString());
                m.put("phone",phone.getText().toString());
                m.put("province",provincestr);
                m.put("city",citystr);
                m.put("area",areastr);
                m.put("detail",xiangqing.getText().toString());
                // The switch is sent as "1" when on and "0" when off.
                m.put("is_default",switcher.isChecked() ? "1" : "0");
                if(itemdata == null){
                    OkUtil.post("/api/mall/addMyAddress", m, new JsonCallback<ResponseBean<JSONObject>>() {
                        @Override
                        public void onSuccess(ResponseBean<JSONObject> bean) {
                            if(bean != null && bean.getData() != null){
                                ToastUtil.show(bean.getMsg());
                                setResult(RESULT_OK);
                                finish();
                            }
                        }

                        @Override
                        public Context showLoadingDialog() {
                            return mContext;
                        }
                    });
                }else{
                    // Only the edit request carries the address id; the add request sends the same
                    // fields without it.
                    m.put("id", itemdata.getId());
                    OkUtil.post("/api/mall/editAddress", m, new JsonCallback<ResponseBean<JSONObject>>() {
                        @Override
                        public void onSuccess(ResponseBean<JSONObject> bean) {
                            // Same rule as delete: without data in the response the form stays
                            // open so the user can retry.
                            if(bean != null && bean.getData() != null){
                                ToastUtil.show(bean.getMsg());
                                setResult(RESULT_OK);
                                finish();
                            }
                        }

                        @Override
                        public Context showLoadingDialog() {
                            return mContext;
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled picks are ignored, keeping the previously chosen
        // region.
        if(requestCode == 1 && resultCode == RESULT_OK){
            // Expects the picker to return all three DiQuBean extras under "province", "city" and
            // "area".
            Bundle extras = data.getExtras() ;
            DiQuBean province = (DiQuBean) extras.getSerializable("province") ;
            DiQuBean city = (DiQuBean) extras.getSerializable("city") ;
            DiQuBean area = (DiQuBean) extras.getSerializable("area") ;
            // Overwrites any region loaded from itemdata, so an edit sends the newly chosen ids.
            provincestr = province.getId() ;
            citystr = city.getId() ;
            areastr = area.getId() ;

            dizhi.setText(province.getName() + "-" + city.getName() + "-" + area.getName());
        }
    }
}
