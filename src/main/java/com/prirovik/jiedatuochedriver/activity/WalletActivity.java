/*
 * Shows the driver's wallet in two panels switched by tabs, filled from two independent GET
 * requests: one for the balance and one for the deposit figures. initView finds the views, wires
 * the tabs and the card button, and shows the starting tab. initData then writes server values
 * into those views, so it needs initView to have run first. The card button opens CardZhangHu for
 * result, passing the last card that screen returned, and onActivityResult keeps the card it sends
 * back.
 */
package com.prirovik.jiedatuochedriver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalriza.common.base.BaseActivity;
import com.dalriza.common.bean.ResponseBean;
import com.dalriza.common.http.JsonCallback;
import com.dalriza.common.http.OkUtil;
import com.dalriza.common.utils.ActivityRouter;
import com.prirovik.jiedatuochedriver.R;
import com.prirovik.jiedatuochedriver.bean.AccountBean;
import com.prirovik.jiedatuochedriver.bean.BankCardBean;
import com.prirovik.jiedatuochedriver.bean.YaJinBean;

import java.util.HashMap;

/**
 * The driver's wallet: tab 0 the balance (with the withdrawal accounts), tab 1 the deposit. The
 * "position" extra picks the tab shown first.
 */
public class WalletActivity extends BaseActivity {

    TextView tv_tab0, tv_tab1, tv_balance, tv_deposit, tv_deposit_balance, tv_pending_withdraw,
            tv_transfer_time, tv_service_time, tv_service_phone;
    /**
     * ll_balance is shown under tab 0 and ll_deposit under tab 1; showTab keeps at most one of
     * them visible.
     */
    View ll_balance, ll_deposit;

    /**
     * Starting tab, taken from the "position" extra; it is 0 when the extra is absent.
     */
    int position;
    /**
     * Null until CardZhangHu returns a card, so the first time that screen opens it receives a
     * null card.
     */
    BankCardBean bankCardBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    protected void initView(Bundle savedInstanceState, Bundle extras) {
        position = extras.getInt("position", 0);
        tv_tab0 = findViewById(R.id.tv_tab0);
        tv_tab1 = findViewById(R.id.tv_tab1);
        ll_balance = findViewById(R.id.ll_balance);
        ll_deposit = findViewById(R.id.ll_deposit);
        tv_balance = findViewById(R.id.tv_balance);
        tv_deposit = findViewById(R.id.tv_deposit);
        tv_deposit_balance = findViewById(R.id.tv_deposit_balance);
        tv_pending_withdraw = findViewById(R.id.tv_pending_withdraw);
        tv_transfer_time = findViewById(R.id.tv_transfer_time);
        tv_service_time = findViewById(R.id.tv_service_time);
        tv_service_phone = findViewById(R.id.tv_service_phone);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_tab0) {
                    showTab(0);
                } else if (v.getId() == R.id.tv_tab1) {
                    showTab(1);
                } else if (v.getId() == R.id.tv_card) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bankCardBean", bankCardBean);
                    // Request code 1 is the one onActivityResult checks; changing one of them
                    // means changing both.
                    ActivityRouter.startActivityForResult(WalletActivity.this, CardZhangHu.class, 1, bundle);
                }
            }
        };
        tv_tab0.setOnClickListener(listener);
        tv_tab1.setOnClickListener(listener);
        findViewById(R.id.tv_card).setOnClickListener(listener);
        showTab(position);
    }

    /**
     * Selects and shows only the matching tab; any value other than 0 or 1, say 2, leaves both
     * tabs unselected and both panels hidden.
     */
    private void showTab(int tab) {
        tv_tab0.setSelected(tab == 0);
        tv_tab1.setSelected(tab == 1);
        ll_balance.setVisibility(tab == 0 ? View.VISIBLE : View.GONE);
        ll_deposit.setVisibility(tab == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initData() {
        // The two requests run independently and write separate views, so either one may answer
        // first.
        OkUtil.get("/api/order/driverWalletInfo", new HashMap<>(), new JsonCallback<ResponseBean<AccountBean>>() {
            @Override
            public void onSuccess(ResponseBean<AccountBean> response) {
                // The balance string is shown exactly as the server sends it, without formatting.
                tv_balance.setText(response.getData().getWallet_balance());
            }
        });
        OkUtil.get("/api/order/driverDepositInfo", new HashMap<>(), new JsonCallback<ResponseBean<YaJinBean>>() {
            @Override
            public void onSuccess(ResponseBean<YaJinBean> response) {
                YaJinBean bean = response.getData();
                tv_deposit.setText(bean.getDeposit());
                tv_deposit_balance.setText(bean.getDeposit_balance());
                tv_pending_withdraw.setText(bean.getPending_withdraw());
                tv_transfer_time.setText(bean.getTransfer_time_info());
                tv_service_time.setText(bean.getWithdrawal_service_time());
                tv_service_phone.setText(bean.getWithdrawal_service_phone());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return that carries data replaces the card; cancelling keeps the
        // previous card.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            bankCardBean = (BankCardBean) data.getSerializableExtra("bankCardBean");
        }
    }
}
