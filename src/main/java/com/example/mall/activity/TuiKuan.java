/*
 * Loads refund details for the order id passed in the launching intent, lets the user fill in a
 * request and submits it. initData reads the order id, wires the image grid and calls getData.
 * getData posts to refundInfo, adds up to three radio buttons into xuanze for the returned types,
 * preselects the first and shows the amount. The chosen type id, the remark text and the image
 * URLs in checkedItems are shared state. onClick checks them, posts refundOrder, then broadcasts
 * events and finishes the screen.
 */
package com.example.mall.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.adapter.PublishGridAdapter;
import com.example.mall.bean.TuiKuanBean;
import com.example.mall.interfaces.OnUpdateImgListener;
import com.example.mall.utils.UpdateImageUtil;
import com.dalriza.common.base.BaseActivity;
import com.dalriza.common.bean.MessageEvent;
import com.dalriza.common.bean.ResponseBean;
import com.dalriza.common.http.JsonCallback;
import com.dalriza.common.http.OkUtil;
import com.dalriza.common.utils.ToastUtil;
import com.dalriza.common.widget.NoScrollGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class TuiKuan extends BaseActivity implements View.OnClickListener {
    TextView jine;
    EditText remark;
    /**
     * Id of the selected type. It stays null until getData's response arrives with at least one
     * type, so onClick refuses to submit before then.
     */
    String type;
    String order_id;
    RadioGroup xuanze;
    private NoScrollGridView noScrollgridview;
    private PublishGridAdapter adapter = null;
    /**
     * Image URLs from the selector, in the order they were picked. The same list object is handed
     * to PublishGridAdapter, so adding here and then calling notifyDataSetChanged is how the grid
     * learns of new images.
     */
    private List<String> checkedItems = new ArrayList<String>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tuikuan;
    }

    @Override
    protected void initView(Bundle savedInstanceState, Bundle bundle) {
        noScrollgridview = findViewById(R.id.gridviewimg);
        xuanze=findViewById(R.id.xuanze);
        jine=findViewById(R.id.jine);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        remark=findViewById(R.id.remark);

    }


    @Override
    protected void initData() {
        // Relies on initView having already assigned noScrollgridview. order_id comes from the
        // "order_id" extra and is sent with both requests.
        order_id=getIntent().getStringExtra("order_id");
        adapter = new PublishGridAdapter(this, checkedItems);
        noScrollgridview.setAdapter(adapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
                // Only a tap on the position equal to the image count, one past the last image,
                // opens the selector. With 2 images, tapping position 2 opens it and taps on 0 and
                // 1 do nothing.
                if (position == checkedItems.size()) {
                    // Caps the list at three images: with 3 already picked, the tap only shows a
                    // toast.
                    if (checkedItems.size()>=3){
                        ToastUtil.show("最多上传3张图片");
                        return;
                    }

                    UpdateImageUtil.getInstance().startSelector((Activity) mContext, "auth", new OnUpdateImgListener() {
                        @Override
                        public void onSuccess(String imgUrl, File file) {
                            checkedItems.add(imgUrl);
                            adapter.notifyDataSetChanged();



                        }
                    });
                }

            }
        });
        getData();
    }

    /**
     * Reads order_id, so it must run after initData has set it. Each response adds buttons to
     * xuanze and removes none.
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("order_id", order_id);
        OkUtil.post("/api/mallorder/refundInfo", map, new JsonCallback<ResponseBean<TuiKuanBean>>() {
            @Override
            public void onSuccess(ResponseBean<TuiKuanBean> bean) {
                // Each index gets its own layout and a fixed button id, so buttons 0, 1 and 2 can
                // be checked by id. Indices from 3 on get no button.
                int s=bean.getData().getType().size();
                for (int i=0;i<s;i++){
                    if (i==0){
                        View view= LayoutInflater.from(mContext).inflate(R.layout.item_tuikuan,null);
                        RadioButton radioButton=view.findViewById(R.id.radiobutton0);
                        radioButton.setText(bean.getData().getType().get(i).getTitle());
                        radioButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Checking through the group and storing the id in type together
                                // keeps the visible selection and the submitted value in step.
                                xuanze.check(R.id.radiobutton0);
                                type=bean.getData().getType().get(0).getId();
                            }
                        });
                        // Each button row is added with wrap-content width and a height of 50 dp
                        // converted to pixels.
                        xuanze.addView(view, LinearLayout.LayoutParams.WRAP_CONTENT, AutoSizeUtils.dp2px(mContext,50));
                        // Preselects the first type, so type is non-empty as soon as at least one
                        // type is returned.
                        xuanze.check(R.id.radiobutton0);
                        type=bean.getData().getType().get(i).getId();
                    }else if (i==1){
                        View view= LayoutInflater.from(mContext).inflate(R.layout.item_tuikuan1,null);
                        RadioButton radioButton=view.findViewById(R.id.radiobutton1);
                        radioButton.setText(bean.getData().getType().get(i).getTitle());
                        radioButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                xuanze.check(R.id.radiobutton1);
                                type=bean.getData().getType().get(1).getId();
                            }
                        });
                        xuanze.addView(view, LinearLayout.LayoutParams.WRAP_CONTENT, AutoSizeUtils.dp2px(mContext,50));
                    }else if (i==2){
                        View view= LayoutInflater.from(mContext).inflate(R.layout.item_tuikuan2,null);
                        RadioButton radioButton=view.findViewById(R.id.radiobutton2);
                        radioButton.setText(bean.getData().getType().get(i).getTitle());
                        radioButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                xuanze.check(R.id.radiobutton2);
                                type=bean.getData().getType().get(2).getId();
                            }
                        });
                        xuanze.addView(view, LinearLayout.LayoutParams.WRAP_CONTENT, AutoSizeUtils.dp2px(mContext,50));
                    }
                }
                // Prefixes the amount with a yen sign and shows the value as the server sent it.
                jine.setText("¥"+bean.getData().getRefund_money());
            }

            @Override
            public Context showLoadingDialog() {
                return mContext;
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ok) {
            // Checks run in the order type, remark, images. The first failure shows its toast and
            // stops the submit.
            if (TextUtils.isEmpty(type)){
                ToastUtil.show("暂无退款类型");
                return;
            }
            // Only emptiness is tested, so a remark made only of spaces passes.
            if (TextUtils.isEmpty(remark.getText().toString())){
                ToastUtil.show("请输入申请说明");
                return;
            }
            int a = checkedItems.size();
            StringBuilder img=new StringBuilder();
            // Joins the URLs with a trailing comma: for ["a","b"], img becomes "a,b,".
            for (int i=0;i<a;i++) {
                img.append(checkedItems.get(i)).append(",");
            }
            // An empty builder means no images. This check also keeps the substring below from
            // being called with an end index of -1.
            if (img.length() == 0) {
                ToastUtil.show("请上传凭证");
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("order_id", order_id);
            map.put("type", type);
            map.put("remark", remark.getText().toString());
            // Drops the trailing comma, so "a,b," is sent as "a,b".
            map.put("cert_image", img.substring(0, img.length() - 1));

            OkUtil.post("/api/mallorder/refundOrder", map, new JsonCallback<ResponseBean<JSONObject>>() {
                @Override
                public void onSuccess(ResponseBean<JSONObject> bean) {
                    ToastUtil.show(bean.getMsg());
                    // Posts four MessageEvent objects, all with code 9006 and second values 0, 2,
                    // 5 and 3, before the screen closes.
                    EventBus.getDefault().post(new MessageEvent(9006, 0));
                    EventBus.getDefault().post(new MessageEvent(9006, 2));
                    EventBus.getDefault().post(new MessageEvent(9006, 5));
                    EventBus.getDefault().post(new MessageEvent(9006, 3));
                    finish();
                }

                @Override
                public Context showLoadingDialog() {
                    return mContext;
                }
            });
        }
    }
}
