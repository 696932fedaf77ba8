/*
 * Builds the order confirmation screen. It loads the user's addresses and picks the default one,
 * then asks the server to price the goods for that address and shows the goods lines, freight and
 * totals. The goods and cart_ids extras from the starting intent are passed to both the pricing
 * request and the save request, each only when it is non-empty. address_id is the shared state:
 * setAddress writes it and then calls getData, and the add button refuses to post while it is
 * empty. Picking another address goes through the Address screen with request code 1, and its
 * result comes back into setAddress.
 */
package com.example.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.adapter.ConfirmOrderAdapter;
import com.example.mall.bean.AddressBean;
import com.example.mall.bean.ConfirmOrderBean;
import com.example.mall.bean.OrderSubmitBean;
import com.example.mall.interfaces.OnNoticeListener;
import com.example.mall.pop.PeiSongPop;
import com.dalriza.common.base.BaseActivity;
import com.dalriza.common.bean.ResponseBean;
import com.dalriza.common.http.JsonCallback;
import com.dalriza.common.http.OkUtil;
import com.dalriza.common.utils.ActivityRouter;
import com.dalriza.common.utils.ToastUtil;
import com.dalriza.common.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
确认提交订单1
 */
public class ConfirmOrder extends BaseActivity implements View.OnClickListener {

    private NoScrollListView listview;
    private ConfirmOrderAdapter adapter;
    /**
     * The adapter is built once over this list object, so getData must refill it in place rather
     * than replace it.
     */
    private List<ConfirmOrderBean.GoodsBean> listBeans = new ArrayList<>();
    TextView name, yunfei, jine, number, total_price,peisong;
    TextView diqu;
    TextView address;
    EditText remark;
    LinearLayout dizhiview1;
    TextView dizhiview;
    /**
     * Holds the chosen address id, or an empty string when none is chosen, so the
     * TextUtils.isEmpty checks treat null and "" the same way.
     */
    String address_id;
/**
 * Delivery options for the popup. initData adds exactly one entry, and each successful pricing
 * reply resets the peisong label to entry 0.
 */
private List<String>deliver_type=new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirmorder;
    }

    @Override
    protected void initView(Bundle savedInstanceState, Bundle extras) {
        listview = findViewById(R.id.listview);
        findViewById(R.id.add).setOnClickListener(this);
        number = findViewById(R.id.number);
        total_price = findViewById(R.id.total_price);
        findViewById(R.id.dizhi).setOnClickListener(this);
        dizhiview = findViewById(R.id.dizhiview);
        dizhiview1 = findViewById(R.id.dizhiview1);
        diqu = findViewById(R.id.diqu);
        address = findViewById(R.id.address);
        name = findViewById(R.id.name);
        yunfei = findViewById(R.id.yunfei);
        jine = findViewById(R.id.jine);
        peisong = findViewById(R.id.peisong);
        peisong.setOnClickListener(this);
        remark = findViewById(R.id.remark);
    }

    String goods;
    String cart_ids;

    @Override
    protected void initData() {
        adapter = new ConfirmOrderAdapter(this, listBeans);
        listview.setAdapter(adapter);
        // Either extra may be null. Each request sends only the ones that are non-empty.
        goods = getIntent().getStringExtra("goods");
        cart_ids = getIntent().getStringExtra("cart_ids");
        // The entry is added before getAddress starts, so the list already has an element when a
        // pricing reply calls get(0).
        deliver_type.add("快递配送");
        getAddress();
        CheckPayPass();
    }

    private void getAddress() {
        Map<String, String> map = new HashMap<>();

        OkUtil.post("/api/mall/myAddress", map, new JsonCallback<ResponseBean<List<AddressBean>>>() {
            @Override
            public void onSuccess(ResponseBean<List<AddressBean>> bean) {

                // With no addresses, the user is sent to Address in select mode. setAddress(null)
                // then blanks address_id and still requests pricing with no address_id in the
                // body.
                if (bean == null || bean.getData() == null || bean.getData().size() == 0) {
                    ToastUtil.show("请添加默认地址");
                    Intent intent = new Intent(ConfirmOrder.this, Address.class);
                    intent.putExtra("isSelect", true);
                    startActivityForResult(intent, 1);
                    setAddress(null);
                } else {
                    // Takes the first entry flagged as default and stops there. If no entry is
                    // flagged, setAddress is not called and no pricing request is made from this
                    // reply.
                    int p = bean.getData().size();

                    for (int i = 0; i < p; i++) {
                        if (bean.getData().get(i).isIs_default()) {
                            setAddress(bean.getData().get(i));
                            break;
                        }
                    }
                }
            }

            @Override
            public Context showLoadingDialog() {
                return ConfirmOrder.this.mContext;
            }
        });
    }

    /**
     * Only non-empty identifiers go into the body, so address_id is left out entirely while it is
     * "".
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(goods)) {
            map.put("goods", goods);
        }if (!TextUtils.isEmpty(address_id)) {
            map.put("address_id", address_id);
        }if (!TextUtils.isEmpty(cart_ids)) {
            map.put("cart_ids", cart_ids);
        }


        OkUtil.post("/api/mallorder/checkOrderInfo", map, new JsonCallback<ResponseBean<ConfirmOrderBean>>() {
            @Override
            public void onSuccess(ResponseBean<ConfirmOrderBean> bean) {
                if (bean == null || bean.getData() == null) return;
                ConfirmOrderBean data = bean.getData();
                // Clearing and then calling addAll keeps the same list object the adapter was
                // built with, and notifyDataSetChanged redraws the rows from it.
                listBeans.clear();
                listBeans.addAll(data.getGoods());
                adapter.notifyDataSetChanged();

             peisong.setText(deliver_type.get(0));
                // Goods money and freight get a currency prefix, while total_money is shown
                // exactly as received.
                jine.setText("¥ "+data.getGoods_money());
                yunfei.setText("¥ "+data.getFreight_money());
                number.setText("共" + data.getTotal_amount()+"件，");
                total_price.setText(data.getTotal_money());

            }

            @Override
            public Context showLoadingDialog() {
                return ConfirmOrder.this.mContext;
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Submission needs CheckPayPass to pass and a non-empty address_id. The remark is sent
        // even when the field is empty.
        if (v.getId() == R.id.add) {
            if (!CheckPayPass()) {
                return;
            }
            if (TextUtils.isEmpty(address_id)) {
                ToastUtil.show("暂无配送地址");
                return;
            }
            Map<String, String> map = new HashMap<>();
            if (!TextUtils.isEmpty(goods)) {
                map.put("goods", goods);
            }if (!TextUtils.isEmpty(cart_ids)) {
                map.put("cart_ids", cart_ids);
            }
            // address_id is always sent here, unlike in getData, because the check above has
            // already rejected an empty one.
            map.put("address_id", address_id);
            map.put("remark", remark.getText().toString());

            OkUtil.post("/api/mallorder/saveOrder", map, new JsonCallback<ResponseBean<OrderSubmitBean>>() {
                @Override
                public void onSuccess(ResponseBean<OrderSubmitBean> bean) {
                    if (bean == null || bean.getData() == null) return;
                    Bundle bundle = new Bundle();
                    bundle.putString("order_id", bean.getData().getOrder_id());
                    // Opens the activity named by this class-name string with order_id in the
                    // bundle. Finishing takes this screen off the back stack.
                    ActivityRouter.toPoint(mContext, "com.prirovik.jiedatuochedriver.activity.PayMallActivity", bundle);
                    ConfirmOrder.this.finish();
                }

                @Override
                public Context showLoadingDialog() {
                    return mContext;
                }
            });

        } else if (v.getId() == R.id.dizhi) {
            Intent intent = new Intent(this, Address.class);
            intent.putExtra("isSelect", true);
            startActivityForResult(intent, 1);
        }else if (v.getId() == R.id.peisong) {
            if(deliver_type.size()==0){
                ToastUtil.show("暂无类型筛选");
                return;
            }
            PeiSongPop pop = new PeiSongPop(ConfirmOrder.this, deliver_type);
            pop.setItemListener(new OnNoticeListener() {
                @Override
                public void setNoticeListener(int status, int position, String text) {
                    // position indexes deliver_type. The choice only changes the label and is not
                    // included in the saveOrder body.
                    peisong.setText(deliver_type.get(position));
                }
            });
            pop.showPopupWindow();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both address pickers use request code 1. A cancelled pick returns a different result
        // code and leaves the current address in place.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            AddressBean address = (AddressBean) data.getExtras().getSerializable("data");
            setAddress(address);
        }

    }

    /**
     * Both branches end in getData, so every address change triggers a new pricing request. A null
     * argument shows the empty-address view instead of the filled one.
     */
    private void setAddress(AddressBean data) {
        if (data != null) {
            dizhiview.setVisibility(View.GONE);
            dizhiview1.setVisibility(View.VISIBLE);
            address_id = data.getId();
            diqu.setText(data.getProvince() + data.getCity() + data.getArea());
            address.setText(data.getDetail());
            name.setText(data.getUsername() + " " + data.getPhone());
            getData();
        } else {
            address_id = "";
            dizhiview.setVisibility(View.VISIBLE);
            dizhiview1.setVisibility(View.GONE);
            getData();
        }
    }

    /**
     * Always returns true, so the guard in onClick never stops a submission.
     */
    private boolean CheckPayPass() {
        return true;
    }

    private void setData(String order_id, String total_money) {
    }
}
