/*
 * Shows a bottom pop-up where the user picks a specification and a quantity for one product, then
 * adds it to the cart or buys it now. The constructor inflates the layout, shows the cart button,
 * the buy button or both according to clicktype, and wires the quantity and action buttons.
 * getData turns the selected spec values into a JSON map, posts it to getSkuFee and stores the
 * result in guige. All buttons read guige, so each one shows "暂无规格" until a response arrives. Each
 * selection change in the ProductAdapter list calls getData again, and dismissing the pop-up
 * reports the chosen image and spec to the listener.
 */
package com.example.mall.pop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mall.R;
import com.example.mall.activity.ConfirmOrder;
import com.example.mall.activity.Photo;
import com.example.mall.adapter.ProductAdapter;
import com.example.mall.bean.GoodsDetailsBean;
import com.example.mall.bean.GuiGeBean;
import com.example.mall.interfaces.OnNoticeListener;
import com.example.mall.view.RegionNumberEditText;
import com.dalriza.common.bean.ResponseBean;
import com.dalriza.common.http.JsonCallback;
import com.dalriza.common.http.OkUtil;
import com.dalriza.common.utils.AllUtils;
import com.dalriza.common.utils.GlideUtil;
import com.dalriza.common.utils.ToastUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCartPop extends PopupWindow {

    /**
     * Root of the inflated addcart_pop layout; every child view is looked up from it.
     */
    private View conentView;
    private Context context;
    /**
     * Holds the chosen quantity as text; each button parses it and writes it back.
     */
    RegionNumberEditText number;
    GoodsDetailsBean mygoodsdata;
    protected RecyclerView productView;
    RoundedImageView imageView;
    TextView price, skuvalue;
    Button jiaru, goumai;

    /**
     * Called from the dismiss listener with type 0 and a string made of the spec image and spec
     * detail, joined by a comma.
     */
    private OnNoticeListener onNoticeListener;

    public void setOnNoticeListener(OnNoticeListener onNoticeListener) {
        this.onNoticeListener = onNoticeListener;
    }

    /**
     * context must be an Activity, because the dismiss listener and showPopupWindow cast it to
     * reach the window to dim. clicktype "0" shows both buttons, "1" only add-to-cart, "2" only
     * buy; any other value keeps the layout's own visibility.
     */
    public AddCartPop(Context context, GoodsDetailsBean goodsdata, String clicktype) {
        this.context = context;
        mygoodsdata = goodsdata;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.addcart_pop, null);
        setContentView(conentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.AnimationPreview1);
        // Restores the background dimming set by showPopupWindow. It reports the spec only when
        // one was loaded, whatever closed the pop-up, including a successful add-to-cart.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                AllUtils.backgroundAlpha(1, ((Activity) context).getWindow());
                if (onNoticeListener != null) {
                    if(guige!=null){
                        onNoticeListener.setNoticeListener(0, 0, guige.getImage()+","+guige.getSpec_detail());
                    }
                }
            }
        });
        jiaru = conentView.findViewById(R.id.jiaru);//加入购物车
        goumai = conentView.findViewById(R.id.goumai);//立刻购买
        if ("0".equals(clicktype)) {
            jiaru.setVisibility(View.VISIBLE);
            goumai.setVisibility(View.VISIBLE);
            jiaru.setBackgroundResource(R.drawable.r_qianhong30_l1);
            jiaru.setTextColor(context.getResources().getColor(R.color.color_FF475C));
            goumai.setBackgroundResource(R.drawable.r_hong30_r1);
            goumai.setTextColor(context.getResources().getColor(R.color.white));
        } else if ("1".equals(clicktype)) {
            jiaru.setVisibility(View.VISIBLE);
            goumai.setVisibility(View.GONE);
            jiaru.setBackgroundResource(R.drawable.r_hong40);
            jiaru.setTextColor(context.getResources().getColor(R.color.white));
        } else if ("2".equals(clicktype)) {
            jiaru.setVisibility(View.GONE);
            goumai.setVisibility(View.VISIBLE);
            goumai.setBackgroundResource(R.drawable.r_hong40);
            goumai.setTextColor(context.getResources().getColor(R.color.white));
        }

        jiaru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (guige == null) {
                    ToastUtil.show("暂无规格");
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("sku_id", guige.getSku_id());
                // The quantity is sent as the text in the number field, without parsing.
                params.put("amount", number.getText().toString());


                OkUtil.post("/api/mallgoods/addCart", params, new JsonCallback<ResponseBean<JSONObject>>() {
                    @Override
                    public void onSuccess(ResponseBean<JSONObject> responseBean) {
                        if (responseBean != null && responseBean.getData() != null) {
                            ToastUtil.show(responseBean.getMsg());
                            // The pop-up closes only when the response carries data, and closing
                            // runs the dismiss listener, which reports the spec.
                            dismiss();
                        }
                    }

                    @Override
                    public Context showLoadingDialog() {
                        return context;
                    }
                });
            }
        });
        goumai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (guige == null) {
                    ToastUtil.show("暂无规格");
                    return;
                }
                // Buying goes through ConfirmOrder with a one-element JSON array, such as
                // [{"sku_id":…,"amount":"2"}], in the "goods" extra. The pop-up is closed right
                // after the activity starts.
                JSONArray jsonarray = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("sku_id", guige.getSku_id());
                    jsonObject.put("amount", number.getText().toString());
                    jsonarray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                Intent intent = new Intent(context, ConfirmOrder.class);
                intent.putExtra("goods", jsonarray.toString());
                context.startActivity(intent);
                dismiss();
            }
        });

        productView = conentView.findViewById(R.id.product_view);
        productView.setLayoutManager(new LinearLayoutManager(context));
        // Assigned after the click listeners are created but before any of them can run, since
        // clicks happen only after the constructor returns.
        number = conentView.findViewById(R.id.number);
        conentView.findViewById(R.id.jianImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (guige == null) {
                    ToastUtil.show("暂无规格");
                    return;
                }
                int num = Integer.parseInt(number.getText().toString());
                // The quantity never goes below 1: at 1 it stays 1.
                if (num > 1) {
                    num = num - 1;
                }
                number.setText("" + num);
            }
        });
        conentView.findViewById(R.id.jiaImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (guige == null) {
                    ToastUtil.show("暂无规格");
                    return;
                }
                int num = Integer.parseInt(number.getText().toString());
                // The upper limit is the stock of the loaded spec; for example, with stock "3", a
                // quantity of 2 becomes 3, while at 3 it stays 3 and "库存不足" is shown.
                if (num < Integer.parseInt(guige.getStock())) {
                    num = num + 1;
                } else {
                    ToastUtil.show("库存不足");
                }

                number.setText("" + num);
            }
        });
        imageView = conentView.findViewById(R.id.imageView);

        price = conentView.findViewById(R.id.price);
        skuvalue = conentView.findViewById(R.id.skuvalue);
        // With no spec groups, setup stops here, so the list is never filled and guige stays null,
        // leaving every button on the "暂无规格" message.
        if (goodsdata.getSku() == null || goodsdata.getSku().size() <= 0) {
            return;
        }
        getData();
        // Each selection change in the spec list reruns getData, so the price, image and guige
        // follow the current choice.
        ProductAdapter adapter = new ProductAdapter(context, goodsdata.getSku(), new OnNoticeListener() {
            @Override
            public void setNoticeListener(int type, int position, String s) {
                getData();
            }
        });
        productView.setAdapter(adapter);
    }

    /**
     * Spec returned by the last successful getSkuFee call; null until then.
     */
    GuiGeBean guige;

    /**
     * Builds a map from each spec group id to its selected value id, for example groups a and b
     * with values x and y give {"a":"x","b":"y"}. If a group has more than one selected value, the
     * later one replaces the earlier, because JSONObject.put overwrites the key.
     */
    private void getData() {
        JSONObject guigeobj = new JSONObject();
        for (int i = 0; i < mygoodsdata.getSku().size(); i++) {
            for (int j = 0; j < mygoodsdata.getSku().get(i).getValue().size(); j++) {
                if (mygoodsdata.getSku().get(i).getValue().get(j).isSelect()) {
                    try {
                        guigeobj.put(mygoodsdata.getSku().get(i).getId(), mygoodsdata.getSku().get(i).getValue().get(j).getId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }


        Map<String, String> params = new HashMap<>();
        params.put("specs", guigeobj.toString());
        OkUtil.post("/api/mallgoods/getSkuFee", params, new JsonCallback<ResponseBean<GuiGeBean>>() {
            @Override
            public void onSuccess(ResponseBean<GuiGeBean> responseBean) {
                if (responseBean != null && responseBean.getData() != null) {
                    // Replacing guige changes what add-to-cart, buy, the quantity limit and the
                    // dismiss report use.
                    guige = responseBean.getData();
                    GlideUtil.showImg(context, guige.getImage(), imageView);
                    // The click handler reads guige when tapped, so it always opens the latest
                    // spec image as a one-item list starting at position 0.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<String> dataList = new ArrayList<>();
                            dataList.add(guige.getImage());
                            Intent intent = new Intent(context, Photo.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("position", 0);
                            bundle.putSerializable("list", (Serializable) dataList);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    });
                    price.setText(guige.getSale_price() + "元");
                    skuvalue.setText("选择：" + guige.getSpec_detail());
                    // The quantity goes back to 1 on each new spec, so a count chosen under a spec
                    // with more stock cannot carry over.
                    number.setText("1");
                }
            }

            @Override
            public Context showLoadingDialog() {
                return context;
            }
        });
    }

    /**
     * Toggles: closes the pop-up if it is open, otherwise shows it at the bottom and dims the
     * activity window to 0.5, which the dismiss listener restores to 1.
     */
    public void showPopupWindow() {
        if (!this.isShowing()) {
            conentView.measure(0, 0);
            this.showAtLocation(conentView, Gravity.BOTTOM, 0, 0);
            AllUtils.backgroundAlpha(0.5f, ((Activity) context).getWindow());
        } else {
            this.dismiss();
        }
    }

}
