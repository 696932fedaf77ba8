/*
 * Shows a caller-owned list of favorited goods as collection_item rows, and tapping a row opens
 * GoodsDetails. setEdit toggles a shared flag that reveals the guanzhu button on every row.
 * Tapping guanzhu opens an action sheet whose single item posts cancelMyFavorite for that goods
 * id. When the request succeeds, the row at the bound position is removed and the list refreshes.
 * Rows are recycled through a holder stored in the view tag.
 */
package com.example.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.activity.GoodsDetails;
import com.example.mall.bean.CollectionBean;
import com.example.mall.pop.ActionSheetDialog;
import com.dalriza.common.bean.ResponseBean;
import com.dalriza.common.http.JsonCallback;
import com.dalriza.common.http.OkUtil;
import com.dalriza.common.utils.GlideUtil;
import com.dalriza.common.utils.ToastUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CollectionAdapter extends BaseAdapter {
    private List<CollectionBean.ListBean> list;
    private Context context;
    final int VIEW_TYPE = 2;
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;
    /**
     * Read on every bind, so a change only reaches rows already on screen after a full refresh.
     */
    private boolean isEdit = false;

    /**
     * Stores the caller's list reference, so removals made after a cancel are seen by the caller
     * too.
     */
    public CollectionAdapter(Context context, List<CollectionBean.ListBean> list) {
        this.list = list;
        this.context = context;

    }

    /**
     * Calls notifyDataSetChanged so every visible row rebinds and shows or hides guanzhu at once.
     */
    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // 有两个不同的Item需要区分
        return VIEW_TYPE;
    }

    @Override
    public int getItemViewType(int position) {
        // 目前所有Item都使用简单Item
        return TYPE_1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder class read back from the tag must match viewType, so the type chosen here
        // decides both which layout is inflated and which cast is made below.
        int viewType = getItemViewType(position);
        // 判断当前Item为简单Item还是复杂Item

        ViewHolder holder = null;
        ViewHolder1 holder1 = null;
        if (convertView == null) {
            switch (viewType) {
                // 简单Item
                case TYPE_1:
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.collection_item, parent, false);

                    holder.imageView = convertView.findViewById(R.id.imageView);
                    holder.productName = convertView.findViewById(R.id.productName);
                    holder.priceTextView = convertView.findViewById(R.id.priceTextView);
                    holder.descText = convertView.findViewById(R.id.descText);
                    holder.itemLinearLayout = convertView.findViewById(R.id.itemLinearLayout);
                    holder.guanzhu = convertView.findViewById(R.id.guanzhu);
                    holder.numText = convertView.findViewById(R.id.numText);
                    convertView.setTag(holder);
                    break;
                // 复杂Item
                case TYPE_2:
                    holder1 = new ViewHolder1();
                    convertView = LayoutInflater.from(context).inflate(R.layout.collection_item1, parent, false);
                    holder1.guanzhu = convertView.findViewById(R.id.guanzhu);

                    convertView.setTag(holder1);
                    break;
                default:
                    break;
            }
        } else {
            switch (viewType) {
                // 简单Item
                case TYPE_1:
                    holder = (ViewHolder) convertView.getTag();
                    break;
                // 复杂Item
                case TYPE_2:
                    holder1 = (ViewHolder1) convertView.getTag();
                    break;
                default:
                    break;
            }
        }
        // Every field is set from the entity at position, so a recycled row shows nothing of its
        // previous item.
        if (viewType == TYPE_1) {
            CollectionBean.ListBean mEntity = list.get(position);

            // Visibility of guanzhu follows isEdit on each bind.
            holder.guanzhu.setVisibility(isEdit ? View.VISIBLE : View.GONE);
            // The listener captures this bind's goods id and position; delete later removes that
            // position from the list.
            holder.guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  delete(mEntity.getGoods_id(),position);
                }
            });
            GlideUtil.showImg(context, mEntity.getCover_image(), holder.imageView);
            holder.productName.setText(mEntity.getName());
            holder.descText.setText(mEntity.getSub_desc());
            // Raw values get fixed suffixes: a sale_amount of 12 shows as "12件已售".
            holder.numText.setText(mEntity.getSale_amount() + "件已售");
            holder.priceTextView.setText(mEntity.getSale_price() + "元");
            holder.itemLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes goods_id, not a separate id field, as the "id" extra, along with the
                    // name.
                    Intent intent = new Intent(context, GoodsDetails.class);
                    intent.putExtra("id", mEntity.getGoods_id());
                    intent.putExtra("name", mEntity.getName());
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    /**
     * Builds a new action sheet on each call. Nothing is sent until its item is chosen, and
     * cancelling or tapping outside dismisses it without a request.
     */
    private void delete(String goodsid,int position){
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(context)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("取消关注", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Map<String, String> map = new HashMap<>();
                                // Sends the single id under the key "goods_ids".
                                map.put("goods_ids", goodsid);

                                OkUtil.post("/api/mallgoods/cancelMyFavorite", map, new JsonCallback<ResponseBean<JSONObject>>() {
                                    @Override
                                    public void onSuccess(ResponseBean<JSONObject> bean) {
                                        // Removal happens only on success, so a failed request
                                        // leaves the row in place. The index removed is the one
                                        // captured at bind time: tapping the third row removes
                                        // index 2.
                                        list.remove(position);
                                        notifyDataSetChanged();
                                        ToastUtil.show(bean.getMsg());
                                    }

                                    // Hands the adapter's context to the callback's
                                    // showLoadingDialog hook.
                                    public Context showLoadingDialog() {
                                        return context;
                                    }
                                });
                            }
                        });
        actionSheetDialog.show();

    }

    private class ViewHolder {
        private RoundedImageView imageView;
        private TextView productName;
        private TextView priceTextView;
        private TextView descText;
        private LinearLayout itemLinearLayout;
        private TextView guanzhu; private TextView numText;
    }

    private class ViewHolder1 {
        private TextView guanzhu;

    }
}
