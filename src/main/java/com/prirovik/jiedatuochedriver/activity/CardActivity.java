/*
 * Lets the user enter or correct bank card details and return them to the screen that opened it.
 * `initView` takes a `BankCardBean` from the launch extras. `initData` fills the four fields from
 * that bean when it has a card number, and otherwise loads them from `/api/order/driverBankInfo`.
 * Tapping `tv_ok` checks the fields and posts them to `/api/order/driverBankSave`. On success it
 * copies the values into the bean, puts the bean in the shared `intent`, returns `RESULT_OK` and
 * closes.
 */
package com.prirovik.jiedatuochedriver.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalriza.common.base.BaseActivity;
import com.dalriza.common.bean.ResponseBean;
import com.dalriza.common.http.JsonCallback;
import com.dalriza.common.http.OkUtil;
import com.dalriza.common.utils.ClickUtils;
import com.dalriza.common.utils.ToastUtil;
import com.prirovik.jiedatuochedriver.R;
import com.prirovik.jiedatuochedriver.bean.BankCardBean;

import java.util.HashMap;
import java.util.Map;

public class CardActivity extends BaseActivity {

    @BindView(R.id.et_bank)
    EditText et_bank;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_address)
    EditText et_address;

    /**
     * This default instance is replaced in `initView`, so it can become null when the extra is
     * missing; `initData` and the save callback both allow for that.
     */
    BankCardBean bankCardBean = new BankCardBean();
    /**
     * The result intent is filled in over the screen's lifetime, by the load callback and again by
     * the save callback, and is handed to `setResult` only after a successful save.
     */
    Intent intent = new Intent();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card;
    }

    @Override
    protected void initView(Bundle icicle, Bundle extras) {
        bankCardBean = (BankCardBean) extras.getSerializable("bankCardBean");
    }

    @Override
    protected void initData() {
        // The card number decides the branch. For example, a passed bean whose number is "" counts
        // as empty, so the server copy is fetched instead.
        if (bankCardBean != null && !TextUtils.isEmpty(bankCardBean.getNumber())) {
            et_bank.setText(bankCardBean.getBankname());
            et_code.setText(bankCardBean.getNumber());
            et_name.setText(bankCardBean.getName());
            et_address.setText(bankCardBean.getSubbranch());
        } else {
            getData();
        }
    }

    @OnClick({R.id.tv_ok})
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ok) {
            // `submit` runs only when `ClickUtils.isFastClick()` returns true.
            if (ClickUtils.isFastClick())
                submit();
        }
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        OkUtil.get("/api/order/driverBankInfo", map, new JsonCallback<ResponseBean<BankCardBean>>() {
            @Override
            public Context showLoadingDialog() {
                return mContext;
            }

            @Override
            public void onSuccess(ResponseBean<BankCardBean> bean) {
                // A response without data leaves the fields blank and the current bean unchanged.
                if (bean.getData() == null) return;
                bankCardBean = bean.getData();
                et_bank.setText(bankCardBean.getBankname());
                et_code.setText(bankCardBean.getNumber());
                et_name.setText(bankCardBean.getName());
                et_address.setText(bankCardBean.getSubbranch());
                // The save callback later overwrites this same extra with the values the user
                // submitted.
                intent.putExtra("bankCardBean", bankCardBean);
            }
        });
    }

    private void submit() {
        String bank = et_bank.getText().toString().trim();
        if (TextUtils.isEmpty(bank)) {
            ToastUtil.warning("请填写银行名称");
            return;
        }

        String code = et_code.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.warning("请填写银行卡号");
            return;
        }

        String name = et_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.warning("请填写姓名");
            return;
        }

        // The branch address is optional: an empty value is sent as an empty `subbranch`.
        String address = et_address.getText().toString().trim();

        Map<String, String> map = new HashMap<>();
        map.put("bankname", bank);
        map.put("number", code);
        map.put("name", name);
        map.put("subbranch", address);
        OkUtil.post("/api/order/driverBankSave", map, new JsonCallback<ResponseBean<BankCardBean>>() {
            @Override
            public Context showLoadingDialog() {
                return mContext;
            }

            @Override
            public void onSuccess(ResponseBean<BankCardBean> bean) {
                ToastUtil.success("保存成功");
                // The bean is rebuilt from the submitted strings, not from the response body. It
                // can be null here if no extra was passed and the load returned nothing.
                if (bankCardBean == null) bankCardBean = new BankCardBean();
                bankCardBean.setBankname(bank);
                bankCardBean.setNumber(code);
                bankCardBean.setName(name);
                bankCardBean.setSubbranch(address);
                intent.putExtra("bankCardBean", bankCardBean);
                // `CardZhangHu` receives this under request code 11 in its `onActivityResult`.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
