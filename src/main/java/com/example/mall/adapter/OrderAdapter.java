/*
 * Builds one row per order. Each row shows the creation time, freight, total, a nested list of the
 * order's goods, and a status label and action buttons chosen by the order's state string. Views
 * are cached in a ViewHolder kept as the row's tag. Every bind hides all five buttons and the
 * button bar, then the state switch shows only those that state uses. No click is handled here:
 * each is sent to the OnNoticeListener as an action code plus the row position and order id, so
 * setOnNoticeListener must be called before any click.
 */
package com.example.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mall.R;
import com.example.mall.bean.OrderBean;
import com.example.mall.interfaces.OnNoticeListener;
import com.dalriza.common.widget.NoScrollListView;

import java.util.List;

public class OrderAdapter extends BaseAdapter {
    private List<OrderBean.ListBean> list;
    private Context context;

    private OnNoticeListener onNoticeListener;

    /**
     * This listener receives every click raised by this adapter.
     */
    public void setOnNoticeListener(OnNoticeListener onNoticeListener) {
        this.onNoticeListener = onNoticeListener;
    }

    public OrderAdapter(Context context, List<OrderBean.ListBean> list) {
        this.list = list;
        this.context = context;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        ViewHolder vh = null;

        if (convertView == null) {
            vh = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.order_item, viewGroup,
                    false);

            vh.status = convertView.findViewById(R.id.status);

            vh.btTextView = convertView.findViewById(R.id.btTextView);
            vh.btTextView1 = convertView.findViewById(R.id.btTextView1);
            vh.btTextView2 = convertView.findViewById(R.id.btTextView2);
            vh.btTextView3 = convertView.findViewById(R.id.btTextView3);
            vh.btTextView4 = convertView.findViewById(R.id.btTextView4);

            vh.price = convertView.findViewById(R.id.price);
            vh.pricepay = convertView.findViewById(R.id.pricepay);
            vh.time = convertView.findViewById(R.id.time);


            vh.listview = convertView.findViewById(R.id.listview);

            vh.itemLinearLayout = convertView.findViewById(R.id.itemLinearLayout);

            vh.caozuoview = convertView.findViewById(R.id.caozuoview);


            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final OrderBean.ListBean item = list.get(position);

        // Rows are recycled, so all buttons and the bar are hidden first. Otherwise a row reused
        // from a state "3" order would still show that state's buttons.
        vh.btTextView.setVisibility(View.GONE);
        vh.btTextView1.setVisibility(View.GONE);
        vh.btTextView2.setVisibility(View.GONE);
        vh.btTextView3.setVisibility(View.GONE);
        vh.btTextView4.setVisibility(View.GONE);
        vh.caozuoview.setVisibility(View.GONE);


        // Action codes sent to the listener are 0 for the row or any nested goods row, 1 for
        // btTextView3, 2 for btTextView, 3 for btTextView2, 4 for btTextView1 and 5 for
        // btTextView4. Listeners are set on every bind so they carry this row's position and item.
        vh.btTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onNoticeListener.setNoticeListener(2, position, item.getId());

            }
        });

        vh.btTextView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onNoticeListener.setNoticeListener(1, position, item.getId());

            }
        });

        vh.btTextView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onNoticeListener.setNoticeListener(3, position, item.getId());

            }
        });
        vh.btTextView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onNoticeListener.setNoticeListener(4, position, item.getId());

            }
        });
        vh.btTextView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onNoticeListener.setNoticeListener(5, position, item.getId());

            }
        });


        vh.itemLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onNoticeListener.setNoticeListener(0, position, item.getId());


            }
        });


        vh.time.setText(item.getCreate_time());

        // Freight and total labels; e.g. freight 10 and total 99 show "商品运费：¥10" and "总计：¥99".
        vh.price.setText("商品运费：¥" + item.getFreight_money());
        vh.pricepay.setText("总计：¥" + item.getTotal_money());

        // A new OrderItemAdapter is created on each bind over this order's goods list.
        vh.listview.setAdapter(new OrderItemAdapter(context, item.getOrder_goods()));

        // Tapping any goods row inside the order sends the same code 0 and order id as tapping the
        // order row; the inner index is not used.
        vh.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                onNoticeListener.setNoticeListener(0, position, item.getId());

            }
        });


        // The state is compared as a string. Only "1", "2" and "3" show the button bar: btTextView
        // and btTextView3 for "1", btTextView1 for "2", and btTextView2 and btTextView4 for "3".
        switch (item.getState()) {
            // Label reads awaiting payment.
            case "1":

                vh.status.setText("待付款");
                vh.status.setTextColor(context.getResources().getColor(R.color.color_56A1FF));
                vh.caozuoview.setVisibility(View.VISIBLE);
                vh.btTextView.setVisibility(View.VISIBLE);
                vh.btTextView3.setVisibility(View.VISIBLE);

                break;
            // Label reads awaiting shipment.
            case "2":

                vh.status.setText("待发货");
                vh.status.setTextColor(context.getResources().getColor(R.color.color_56A1FF));
                vh.caozuoview.setVisibility(View.VISIBLE);
                vh.btTextView1.setVisibility(View.VISIBLE);

                break;
            // Label reads awaiting receipt.
            case "3":

                vh.status.setText("待收货");
                vh.status.setTextColor(context.getResources().getColor(R.color.color_56A1FF));
                vh.caozuoview.setVisibility(View.VISIBLE);
                vh.btTextView2.setVisibility(View.VISIBLE);
                vh.btTextView4.setVisibility(View.VISIBLE);

                break;
            // States "5" and "9" (completed, closed) set only a label and show no buttons.
            case "5":

                vh.status.setText("已完成");

                vh.status.setTextColor(context.getResources().getColor(R.color.color_56A1FF));


                break;
            case "9":

                vh.status.setText("已关闭");

                vh.status.setTextColor(context.getResources().getColor(R.color.color_56A1FF));


                break;

            // Among the refund and return states, "41", "42", "43", "47" and "48" use
            // color_1883D5, while "44" and "45" use color_56A1FF.
            case "42":

                vh.status.setText("退款退货中");

                vh.status.setTextColor(context.getResources().getColor(R.color.color_1883D5));


                break;
            case "44":

                vh.status.setText("退款退货已取消");

                vh.status.setTextColor(context.getResources().getColor(R.color.color_56A1FF));


                break;
            case "43":

                vh.status.setText("退款退货已拒绝");

                vh.status.setTextColor(context.getResources().getColor(R.color.color_1883D5));


                break;
            case "45":

                vh.status.setText("退款退货完成");

                vh.status.setTextColor(context.getResources().getColor(R.color.color_56A1FF));


                break;

            case "41":

                vh.status.setText("退款退货申请中");

                vh.status.setTextColor(context.getResources().getColor(R.color.color_1883D5));


                break;
            case "47":

                vh.status.setText("等待商家收货");

                vh.status.setTextColor(context.getResources().getColor(R.color.color_1883D5));

                break;
            case "48":

                vh.status.setText("等待商家退款");

                vh.status.setTextColor(context.getResources().getColor(R.color.color_1883D5));

                break;

            // Any state not listed blanks the label and leaves every button hidden.
            default:
                vh.status.setText("");
                break;
        }

        return convertView;
    }

    private class ViewHolder {

        /**
         * Holds the action buttons; it is shown only for states that have at least one action.
         */
        LinearLayout caozuoview;
        private TextView status;

        private TextView price;
        private TextView pricepay;
        private TextView time;


        private TextView btTextView;
        private TextView btTextView1;
        private TextView btTextView2;
        private TextView btTextView3;
        private TextView btTextView4;

        LinearLayout itemLinearLayout;

        NoScrollListView listview;
    }


}
