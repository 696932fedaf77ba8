/*
 * Shows one mall product. initData configures the description WebView, then starts three
 * independent requests: a hot-goods grid, the product itself and a service phone number. The
 * product reply is stored in goodsdata and fills the banner, the favorite state, price, name and
 * HTML description. That reply also selects the first value of every spec group and asks the
 * server for that combination's image and text. Each click that opens AddCartPop or toggles the
 * favorite checks goodsdata first, so these actions work only after that reply. The favorite state
 * is kept in the tag of shoucangimg as "0" or "1", and it changes only in the success callbacks of
 * the add and cancel requests.
 */
package com.example.mall.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.adapter.GridGoodsAdapter;
import com.example.mall.bean.GoodsDetailsBean;
import com.example.mall.bean.GoodsListBean;
import com.example.mall.bean.GuiGeBean;
import com.example.mall.bean.ServiceMallBean;
import com.example.mall.interfaces.OnNoticeListener;
import com.example.mall.pop.AddCartPop;
import com.example.mall.view.bannervew.ImageCycleView;
import com.dalriza.common.CommonApp;
import com.dalriza.common.base.BaseActivity;
import com.dalriza.common.bean.ResponseBean;
import com.dalriza.common.http.JsonCallback;
import com.dalriza.common.http.OkUtil;
import com.dalriza.common.utils.GlideUtil;
import com.dalriza.common.utils.PhoneUtil;
import com.dalriza.common.utils.ToastUtil;
import com.dalriza.common.widget.NoScrollGridView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//商城商品详情
public class GoodsDetails extends BaseActivity implements View.OnClickListener {

    /**
     * Prepended to the description HTML so text renders at 16px and images, frames, videos, tables
     * and divs scale to the view width with automatic height.
     */
    private final String HTML_STYLE = "<style type=\"text/css\">* {font-size:16px}img,iframe,video,table,div {height:auto; max-width:100%; width:100% !important; word-break:break-all;} </style>";
    ImageView shoucangimg;
    TextView shoucangtext;
    private WebView web;
    private NoScrollGridView gridview;
    private ImageCycleView imageCycleView;
    TextView skunum, price, name, describe,skuvalue;
    RoundedImageView skuimg;
    /**
     * Read from the "id" extra. It is sent as goods_id to goodsInfo and addMyFavorite, and as
     * goods_ids to cancelMyFavorite.
     */
    private String goodsid;
    private String phone;
    /**
     * Null until the goodsInfo reply arrives. Each popup and favorite click tests it before use.
     */
    GoodsDetailsBean goodsdata;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goodsdetails;
    }

    @Override
    protected void initView(Bundle savedInstanceState, Bundle extras) {
        // The favorite icon and label sit in the title bar's right custom view rather than the
        // activity layout, so they are looked up through that view.
        View customView = mTitleBar.getRightCustomView();
        shoucangimg = customView.findViewById(R.id.shoucangimg);
        shoucangtext = customView.findViewById(R.id.shoucangtext);
        shoucangtext.setOnClickListener(this);
        imageCycleView = findViewById(R.id.cycleview);
        imageCycleView.stopImageCycle();
        web = findViewById(R.id.web);
        gridview = findViewById(R.id.gridview);
        findViewById(R.id.addgouwuche).setOnClickListener(this);
        findViewById(R.id.buy).setOnClickListener(this);
        findViewById(R.id.gouwuche).setOnClickListener(this);
        findViewById(R.id.kefu).setOnClickListener(this);
        skunum = findViewById(R.id.skunum);
        price = findViewById(R.id.price);
        name = findViewById(R.id.name);
        describe = findViewById(R.id.describe);
        skuvalue = findViewById(R.id.skuvalue);
        skuimg = findViewById(R.id.skuimg);
        findViewById(R.id.guigeview).setOnClickListener(this);
    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initData() {

        WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);//支持js
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);//设置内置的缩放控件,若为false,则该WebView不可缩放
        settings.setSupportZoom(true);//支持缩放，默认为true.
        // 表示支持缩放
        settings.setBuiltInZoomControls(true);
        // 不显示webview缩放按钮
        settings.setDisplayZoomControls(false);

        // 不保存密码
        settings.setSavePassword(false);
        // 不保存表单数据
        settings.setSaveFormData(false);
        // 启用DOM存储
        settings.setDomStorageEnabled(true);
        // setMixedContentMode exists only from API 21. With NEVER_ALLOW, a secure page will not
        // load insecure sub-resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // LOAD_NO_CACHE sends every load to the network instead of reading the WebView cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();// 证书无效时不加载
            }
        });
        // The name extra fills the title only until the product reply replaces it with the
        // server's name.
        String title = getIntent().getStringExtra("name");
        goodsid = getIntent().getStringExtra("id");
        if (!TextUtils.isEmpty(title)) {
            mTitleBar.getCenterTextView().setText(title);
        }
        // The three requests run independently and can reply in any order. Only getData's reply
        // sets goodsdata, which the click handlers need.
        getList();
        getData();
        getServiceInfo();
    }

    private void getServiceInfo(){
        Map<String, String> map = new HashMap<>();

        OkUtil.post("/api/mall/mallConfig", map, new JsonCallback<ResponseBean<ServiceMallBean>>() {

            @Override
            public void onSuccess(ResponseBean<ServiceMallBean> bean) {
                // phone stays null until this reply arrives, or when it has no data. The kefu
                // click does nothing while it is empty.
                if (bean == null || bean.getData() == null) return;
                phone = bean.getData().getService_phone();
            }
            });
    }


    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("goods_id", goodsid);

        OkUtil.post("/api/mallgoods/goodsInfo", map, new JsonCallback<ResponseBean<GoodsDetailsBean>>() {
            @Override
            public void onSuccess(ResponseBean<GoodsDetailsBean> bean) {
                if (bean == null || bean.getData() == null) return;
                goodsdata = bean.getData();

                mTitleBar.getCenterTextView().setText(goodsdata.getName());
                // Tapping a banner image opens Photo with the tapped position and the full image
                // list. The cast throws ClassCastException if the list's runtime class is not
                // Serializable.
                imageCycleView.setImageResources(goodsdata.getImages(), new ImageCycleView.ImageCycleViewListener() {
                    @Override
                    public void onImageClick(String info, int position, View imageView) {
                        Intent intent = new Intent(GoodsDetails.this, Photo.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", position);
                        bundle.putSerializable("list", (Serializable) goodsdata.getImages());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });

                // The favorite state is read from the tag, not the image, by the shoucangtext
                // click, so tag and image are always set together.
                if (goodsdata.isIs_favorite()) {
                    shoucangimg.setTag("1");
                    shoucangimg.setImageResource(R.mipmap.imgmall72);
                    shoucangtext.setTextColor(getResources().getColor(R.color.color_FF475C));
                } else {
                    shoucangimg.setTag("0");
                    shoucangimg.setImageResource(R.mipmap.imgmall34);
                    shoucangtext.setTextColor(getResources().getColor(R.color.textxiao));
                }


                // When there are no spec groups, skunum keeps its layout visibility and no spec
                // lookup is made.
                if (goodsdata.getSku() != null && goodsdata.getSku().size() > 0) {
                    skunum.setVisibility(View.VISIBLE);
                    skunum.setText("共" + goodsdata.getSku().size() + "种规格可选");
//默认选中每种规格的第一项
                    JSONObject jsonObject = new JSONObject();
                    // Maps each spec group id to the id of its first value and marks only that
                    // value selected. Example: group a with values a1 and a2, plus group b with
                    // value b1, gives {"a":"a1","b":"b1"} with a1 and b1 selected. A group with an
                    // empty value list adds no key. The flags are stored on goodsdata, which is
                    // passed to every AddCartPop.
                    for (int i = 0, p = goodsdata.getSku().size(); i < p; i++) {
                        for (int j = 0, k = goodsdata.getSku().get(i).getValue().size(); j < k; j++) {
                            if (j == 0) {
                                try {
                                    jsonObject.put(goodsdata.getSku().get(i).getId(), goodsdata.getSku().get(i).getValue().get(j).getId());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                goodsdata.getSku().get(i).getValue().get(j).setSelect(true);
                            } else {
                                goodsdata.getSku().get(i).getValue().get(j).setSelect(false);
                            }
                        }
                    }

                    //求其对应的sku信息
                    getSkuData(jsonObject.toString());
                }
                price.setText(goodsdata.getSale_price());
                name.setText(goodsdata.getName());
                describe.setText(goodsdata.getSub_desc());
                // CommonApp.HOST is the base URL, so relative links and images in the description
                // resolve against it. The style block comes first so it applies to everything
                // after it.
                web.loadDataWithBaseURL(CommonApp.HOST, HTML_STYLE + goodsdata.getDescription(), "text/html", "utf-8", null);

            }

            @Override
            public Context showLoadingDialog() {
                return GoodsDetails.this.mContext;
            }
        });
    }

    /**
     * Sends the JSON text of the group-to-value ids as specs. The reply supplies the image and
     * spec text for that combination.
     */
    private void getSkuData(String data) {
        Map<String, String> map = new HashMap<>();
        map.put("specs", data);
        OkUtil.post("/api/mallgoods/getSkuFee", map, new JsonCallback<ResponseBean<GuiGeBean>>() {
            @Override
            public void onSuccess(ResponseBean<GuiGeBean> bean) {
                if (bean == null || bean.getData() == null) return;
                GuiGeBean data = bean.getData();

                GlideUtil.showImg(GoodsDetails.this, data.getImage(), skuimg);

                skuvalue.setText(data.getSpec_detail());
            }
        });
    }

    /**
     * Fetches goods tagged hot for the grid. Each reply sets a new adapter over the returned list.
     */
    private void getList() {
        Map<String, String> map = new HashMap<>();
        map.put("tag", "hot");

        OkUtil.post("/api/mallgoods/goodslist", map, new JsonCallback<ResponseBean<GoodsListBean>>() {
            @Override
            public void onSuccess(ResponseBean<GoodsListBean> bean) {
                if (bean == null || bean.getData() == null) return;
                gridview.setAdapter(new GridGoodsAdapter(GoodsDetails.this, bean.getData().getList()));
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.addgouwuche) {
//加入购物车
            if (goodsdata == null) {
                ToastUtil.show("暂无信息");
                return;
            }
            // AddCartPop gets "1" here, "2" from the buy button and "0" from the spec row. All
            // three install the same listener.
            AddCartPop pop = new AddCartPop(GoodsDetails.this, goodsdata, "1");
            pop.setOnNoticeListener(new OnNoticeListener() {
                @Override
                public void setNoticeListener(int status, int position, String text) {
                // text is expected as "image,spec". Any other number of comma-separated parts,
                // such as spec text that itself contains a comma, leaves both views unchanged.
                String [] data=text.split(",");
                    if(data.length==2) {
                       skuvalue. setText(data[1]);
                        GlideUtil.showImg(GoodsDetails.this,data[0],skuimg);

                    }


                }
            });

            pop.showPopupWindow();
        } else if (v.getId() == R.id.buy) {
//立即购买
            if (goodsdata == null) {
                ToastUtil.show("暂无信息");
                return;
            }
            AddCartPop pop = new AddCartPop(GoodsDetails.this, goodsdata, "2");
            pop.setOnNoticeListener(new OnNoticeListener() {
                @Override
                public void setNoticeListener(int status, int position, String text) {
                    String [] data=text.split(",");
                    if(data.length==2) {
                        skuvalue. setText(data[1]);
                        GlideUtil.showImg(GoodsDetails.this,data[0],skuimg);

                    }
                }
            });
            pop.showPopupWindow();
        } else if (v.getId() == R.id.gouwuche) {
            startActivity(new Intent(this, Cart.class));
        } else if (v.getId() == R.id.btn_titlebar_left) {
            finish();
        } else if (v.getId() == R.id.kefu) {
            if(!TextUtils.isEmpty(phone)){
                PhoneUtil.call(GoodsDetails.this,phone);
            }
        } else if (v.getId() == R.id.shoucangtext) {
            //收藏或取消收藏
            if (goodsdata == null) {
                ToastUtil.show("暂无信息");
                return;
            }

            // Tag "0" means not a favorite, so this branch posts addMyFavorite, and any other tag
            // posts cancelMyFavorite. The tag is first set in the goodsInfo reply, which is why
            // goodsdata is checked before this point.
            if ("0".equals(shoucangimg.getTag())) {
                Map<String, String> map = new HashMap<>();
                map.put("goods_id", goodsid);

                OkUtil.post("/api/mallgoods/addMyFavorite", map, new JsonCallback<ResponseBean<JSONObject>>() {

                    @Override
                    public void onSuccess(ResponseBean<JSONObject> bean) {
                        // Tag, icon and colour change only in onSuccess, so the shown state
                        // follows the server reply rather than the tap.
                        shoucangimg.setTag("1");
                        shoucangimg.setImageResource(R.mipmap.imgmall72);
                        shoucangtext.setTextColor(getResources().getColor(R.color.color_FF475C));
                        ToastUtil.show(bean.getMsg());
                    }

                    @Override
                    public Context showLoadingDialog() {
                        return GoodsDetails.this.mContext;
                    }


                });
            } else {
                Map<String, String> map = new HashMap<>();
                // The cancel request uses the key goods_ids, while the add request uses goods_id.
                map.put("goods_ids", goodsid);

                OkUtil.post("/api/mallgoods/cancelMyFavorite", map, new JsonCallback<ResponseBean<JSONObject>>() {

                    @Override
                    public void onSuccess(ResponseBean<JSONObject> bean) {
                        shoucangimg.setTag("0");
                        shoucangimg.setImageResource(R.mipmap.imgmall34);
                        shoucangtext.setTextColor(getResources().getColor(R.color.textxiao));
                        ToastUtil.show(bean.getMsg());
                    }

                    @Override
                    public Context showLoadingDialog() {
                        return GoodsDetails.this.mContext;
                    }

                });
            }

        } else if (v.getId() == R.id.guigeview) {
//选择规格
            if (goodsdata == null) {
                ToastUtil.show("暂无信息");
                return;
            }
            AddCartPop pop = new AddCartPop(GoodsDetails.this, goodsdata, "0");
            pop.setOnNoticeListener(new OnNoticeListener() {
                @Override
                public void setNoticeListener(int status, int position, String text) {
                    String [] data=text.split(",");
                    if(data.length==2) {
                        skuvalue. setText(data[1]);
                        GlideUtil.showImg(GoodsDetails.this,data[0],skuimg);

                    }
                }
            });

            pop.showPopupWindow();
        }
    }

}
