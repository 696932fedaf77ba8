/*
 * Takes a serializable list of image addresses and a start position from the extras and pages
 * through them. Its PagerAdapter creates a bare ImageView per page, loads it with GlideUtil and
 * removes it when the pager drops the page. The title shows the one-based page number over the
 * count; it is set once for the start page and again on every page change.
 */
package com.example.mall.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.mall.R;
import com.dalriza.common.base.BaseActivity;
import com.dalriza.common.utils.GlideUtil;

import java.util.List;

/**
 * Shows the images of "list" one a page, starting at "position"; the title counts the pages.
 */
public class Photo extends BaseActivity {
    private ViewPager viewPager;
    private List<String> list;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initView(Bundle savedInstanceState, Bundle extras) {
        viewPager = findViewById(R.id.viewPager);
        // Read before the adapter is set, because getCount needs the list as soon as the pager
        // asks for its size.
        list = (List<String>) extras.getSerializable("list");
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the ImageView itself as the page key, so a page matches
                // by identity.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(Photo.this);
                GlideUtil.showImg(Photo.this, list.get(position), imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // One-based: page index 0 of 5 shows "1/5".
                mTitleBar.getCenterTextView().setText((position + 1) + "/" + list.size());
            }
        });
        // getInt gives 0 when the extra is absent, so the pager then starts on the first image.
        int position = extras.getInt("position");
        viewPager.setCurrentItem(position);
        // The page listener fires only on a change of page, so a start page that is already
        // current, such as 0, gets its title here.
        mTitleBar.getCenterTextView().setText((position + 1) + "/" + list.size());
    }

    @Override
    protected void initData() {

    }
}
