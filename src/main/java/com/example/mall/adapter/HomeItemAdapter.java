/*
 * Feeds a RecyclerView of goods cards, with an optional single header and an optional single
 * footer around them. getItemCount adds one slot for each extra view that is present, and
 * getItemViewType marks slot 0 as the header and the last slot as the footer. onBindViewHolder
 * shifts positions back by one when there is a header, so they line up with list indices. With a
 * GridLayoutManager, a span lookup makes the header and footer fill a whole row while each card
 * takes one span. A card opens GoodsDetails when tapped; the footer opens GoodsList with tag
 * "recommend".
 */
package com.example.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mall.R;
import com.example.mall.activity.GoodsDetails;
import com.example.mall.activity.GoodsList;
import com.example.mall.bean.GoodsListBean;
import com.dalriza.common.utils.GlideUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class HomeItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder; they only
     * need to differ from one another.
     */
    private int TYPE_NORMAL = 1000;
    private int TYPE_HEADER = 1001;
    private int TYPE_FOOTER = 1002;
    private List<GoodsListBean.ListBean> list;
    private Context context;
    /**
     * Set in onAttachedToRecyclerView. Until then ifGridLayoutManager returns at once, so a header
     * or footer added before attachment gets its full-row span only when attachment runs the
     * setup.
     */
    private RecyclerView mRecyclerView;
    /**
     * Each is one view supplied by the caller; null means that slot is absent and is not counted.
     */
    private View VIEW_HEADER;
    private View VIEW_FOOTER;

    public HomeItemAdapter(Context context, List<GoodsListBean.ListBean> list) {
        this.list = list;
        this.context = context;

    }


    public static class HeaderHolder extends RecyclerView.ViewHolder {
        public HeaderHolder(View v) {
            super(v);
        }
    }

    public static class FooterHolder extends RecyclerView.ViewHolder {
        private LinearLayout myitemview;

        public FooterHolder(View v) {
            super(v);
            // Looked up once, so each bind only has to attach the click listener to this view.
            myitemview=v.findViewById(R.id.myitemview);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer holders wrap the one stored view instead of inflating a new one,
        // matching the single slot each occupies.
        if (viewType == TYPE_FOOTER) {
            return new FooterHolder(VIEW_FOOTER);
        }
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(VIEW_HEADER);
        }
        return new ViewHolder(getLayout(R.layout.home_item));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        // Adapter positions include the header. With a header, a footer and three goods, slots 1
        // to 3 become list indices 0 to 2.
        if (haveHeaderView()) {
            position--;
        }
        // The header holder needs no binding and passes through both branches.
        if (holder instanceof ViewHolder) {
            final ViewHolder vh = (ViewHolder) holder;

            final GoodsListBean.ListBean mEntity = list.get(position);

            GlideUtil.showImg(context, mEntity.getCover_image(), vh.imageView);
            vh.productName.setText(mEntity.getName());
            vh.descText.setText(mEntity.getSub_desc());
            // The price is the raw sale price followed by the yuan sign, e.g. 59.9 shows "59.9元".
            vh.priceTextView.setText(mEntity.getSale_price() + "元");


            vh.itemLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, GoodsDetails.class);
                    intent.putExtra("id", mEntity.getId());
                    intent.putExtra("name", mEntity.getName());
                    context.startActivity(intent);
                }


            });

        } else if (holder instanceof FooterHolder) {

            FooterHolder fh = (FooterHolder) holder;
            fh.myitemview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(context, GoodsList.class);
                    intent.putExtra("tag", "recommend");
                    context.startActivity(intent);
                }


            });

        }

    }


    @Override
    public int getItemCount() {
        // A null list counts as empty. With a header, a footer and three goods the total is 5.
        int count = list == null ? 0 : list.size();
        if (VIEW_FOOTER != null) {
            count++;
        }
        if (VIEW_HEADER != null) {
            count++;
        }
        return count;
    }


    @Override
    public int getItemViewType(int position) {
        // The header is tested first. With both extras and no goods (count 2), slot 0 is the
        // header and slot 1 is the footer.
        if (isHeaderView(position)) {
            return TYPE_HEADER;
        }
        if (isFooterView(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }


    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        try {
            // Keeps the first RecyclerView this adapter is attached to; later attachments leave
            // the stored one unchanged.
            if (mRecyclerView == null) {
                if (mRecyclerView != recyclerView) {
                    mRecyclerView = recyclerView;
                }
            }
            // Installs the span lookup now that the RecyclerView and its layout manager are known.
            // Any exception is printed and attachment goes on.
            ifGridLayoutManager();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView imageView;
        private TextView productName;
        private TextView priceTextView;
        private TextView descText;
        private LinearLayout itemLinearLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.imageView);
            productName = itemView.findViewById(R.id.productName);
            priceTextView = itemView.findViewById(R.id.priceTextView);
            descText = itemView.findViewById(R.id.descText);
            itemLinearLayout = itemView.findViewById(R.id.itemLinearLayout);

        }
    }

    private View getLayout(int layoutId) {
        // Inflated with no parent, so the root's XML layout params are not applied and the
        // RecyclerView supplies its own.
        return LayoutInflater.from(context).inflate(layoutId,null);
    }

    /**
     * 添加 HeaderView
     */
    public void addHeaderView(View headerView) {
        // Only one header is allowed; a second call throws instead of replacing the first.
        if (haveHeaderView()) {
            throw new IllegalStateException("hearview has already exists!");
        } else {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            headerView.setLayoutParams(params);
            VIEW_HEADER = headerView;
            // Runs the span setup again so a new header spans the full row when the adapter is
            // already attached to a grid.
            ifGridLayoutManager();
            // The header always sits in slot 0, so the insertion is announced there.
            notifyItemInserted(0);
        }
    }

    /**
     * 添加 FooterView
     */
    public void addFooterView(View footView) {
        if (haveFooterView()) {
            throw new IllegalStateException("footerView has already exists!");
        } else {
            // The footer gets wrap-content width and match-parent height.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            footView.setLayoutParams(params);
            VIEW_FOOTER = footView;
            ifGridLayoutManager();
            // VIEW_FOOTER is set first, so getItemCount already counts the footer and count minus
            // one is its slot. For example, three goods plus a header give count 5 and slot 4.
            notifyItemInserted(getItemCount() - 1);
        }
    }

    // Header and footer span the full row in a grid
    private void ifGridLayoutManager() {
        if (mRecyclerView == null) return;
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 2, the header and footer return 2 and each card returns
                    // 1, so cards sit two per row.
                    return (isHeaderView(position) || isFooterView(position)) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    private boolean haveHeaderView() {
        return VIEW_HEADER != null;
    }

    public boolean haveFooterView() {
        return VIEW_FOOTER != null;
    }

    private boolean isHeaderView(int position) {
        return haveHeaderView() && position == 0;
    }

    private boolean isFooterView(int position) {
        // Relies on getItemCount, so the footer's slot moves as the list grows or shrinks.
        return haveFooterView() && position == getItemCount() - 1;
    }


}
