/*
 * Builds one OrderFragment per entry of statuses and keeps them in fragments in the same order. It
 * hands them, with titles, to a FragmentAdapter behind the TabLayout. Tab position and the indexes
 * into titles, statuses and fragments all line up, which lets onPageSelected and the 9006 event
 * reach the right fragment by number. With the offscreen limit at the tab count, pages stay alive
 * once created, so reloading goes through loadData and toRefresh rather than through recreating a
 * page.
 */
package com.example.mall.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.mall.R;
import com.example.mall.fragment.OrderFragment;
import com.dalriza.common.adapter.FragmentAdapter;
import com.dalriza.common.base.BaseActivity;
import com.dalriza.common.bean.MessageEvent;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单: the shop orders in tabs, one OrderFragment per status. The first tab loads at once, each
 * other the first time it shows. Event 9006 reloads the tab at the index it carries.
 */
public class Order extends BaseActivity {
    /**
     * Tab labels; must keep the same length and order as statuses.
     */
    String[] titles = new String[]{"全部", "待付款", "待发货", "待收货", "已完成", "退款"};
    String[] statuses = new String[]{OrderFragment.ORDER_STATUS_ALL, OrderFragment.ORDER_STATUS_WAIT_PAY,
            OrderFragment.ORDER_STATUS_WAIT_SEND, OrderFragment.ORDER_STATUS_WAIT_GET,
            OrderFragment.ORDER_STATUS_WAIT_OK, OrderFragment.ORDER_STATUS_WAIT_REFUND};
    /**
     * Typed references to the same fragments the pager shows, kept so loadData and toRefresh can
     * be called by tab index.
     */
    private final List<OrderFragment> fragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    protected void initView(Bundle savedInstanceState, Bundle extras) {
        ViewPager viewPager = findViewById(R.id.viewPager);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        List<Fragment> pages = new ArrayList<>();
        for (String status : statuses) {
            OrderFragment fragment = OrderFragment.newInstance(status);
            fragments.add(fragment);
            pages.add(fragment);
        }
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), pages, titles));
        // The limit equals the six tabs, so switching back to a tab does not recreate its
        // fragment.
        viewPager.setOffscreenPageLimit(titles.length);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                fragments.get(position).loadData();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void onEventComing(MessageEvent event) {
        super.onEventComing(event);
        if (event.getCode() == 9006) {
            // The event's data is the tab index: data 1 refreshes the 待付款 fragment.
            fragments.get((Integer) event.getData()).toRefresh();
        }
    }
}
