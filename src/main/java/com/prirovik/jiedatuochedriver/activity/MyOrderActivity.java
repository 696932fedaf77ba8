package com.prirovik.jiedatuochedriver.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dalriza.common.adapter.FragmentAdapter;
import com.dalriza.common.base.BaseActivity;
import com.google.android.material.tabs.TabLayout;
import com.prirovik.jiedatuochedriver.R;
import com.prirovik.jiedatuochedriver.fragment.MyOrderChildFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The driver's orders in tabs, one MyOrderChildFragment per status filter. The int extra "index"
 * picks the first tab shown (1 = orders in progress).
 */
public class MyOrderActivity extends BaseActivity {

    String[] titles = new String[]{"全部", "进行中", "已完成", "已取消"};
    String[] statuses = new String[]{"0", "1", "2", "3"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    protected void initView(Bundle savedInstanceState, Bundle extras) {
        ViewPager viewPager = findViewById(R.id.viewPager);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        List<Fragment> fragments = new ArrayList<>();
        for (String status : statuses) {
            fragments.add(MyOrderChildFragment.newInstance(status));
        }
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments, titles));
        // Every page keeps its view, so each list stays bound to its adapter.
        viewPager.setOffscreenPageLimit(titles.length);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(extras.getInt("index", 0));
    }

    @Override
    protected void initData() {

    }
}
