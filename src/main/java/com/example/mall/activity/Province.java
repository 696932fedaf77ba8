/*
 * Walks the region tree in three levels held in level: 0 for province, 1 for city, 2 for area.
 * initData loads with pid "0". Each tap stores the tapped bean in result under keys[level]. At
 * level 2 it then finishes with RESULT_OK; otherwise it raises level and loads the tapped item's
 * children. Each response sets the title from titles[level] and refills list in place, so tap
 * positions index the rows on screen.
 */
package com.example.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.mall.R;
import com.example.mall.bean.DiQuBean;
import com.dalriza.common.base.BaseActivity;
import com.dalriza.common.bean.ResponseBean;
import com.dalriza.common.http.JsonCallback;
import com.dalriza.common.http.OkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择地区: a province, then one of its cities, then one of its areas; the three go back as
 * "province", "city" and "area".
 */
public class Province extends BaseActivity {
    /**
     * Indexed by level, as keys is; both need an entry for each of the three levels.
     */
    private final String[] titles = {"选择省份", "选择城市", "选择区县"};
    private final String[] keys = {"province", "city", "area"};
    /**
     * Collects one bean per level across the taps and is returned whole on the last one.
     */
    private final Intent result = new Intent();
    private ListView listview;
    private List<DiQuBean> list = new ArrayList<>();
    private int level;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_province;
    }

    @Override
    protected void initView(Bundle savedInstanceState, Bundle extras) {
        listview = findViewById(R.id.listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored before the level check, so the area tap puts "area" into result before it
                // is sent back.
                result.putExtra(keys[level], list.get(position));
                if (level == 2) {
                    setResult(RESULT_OK, result);
                    finish();
                } else {
                    // Raised at tap time, before the children arrive, so the next response shows
                    // the next level's title.
                    level++;
                    getData(list.get(position).getId());
                }
            }
        });
    }

    @Override
    protected void initData() {
        getData("0");
    }

    private void getData(String pid) {
        Map<String, String> map = new HashMap<>();
        map.put("pid", pid);
        OkUtil.post("/api/mall/region", map, new JsonCallback<ResponseBean<List<DiQuBean>>>() {
            @Override
            public void onSuccess(ResponseBean<List<DiQuBean>> bean) {
                mTitleBar.getCenterTextView().setText(titles[level]);
                list.clear();
                list.addAll(bean.getData());
                List<String> names = new ArrayList<>();
                for (DiQuBean item : list) {
                    names.add(item.getName());
                }
                listview.setAdapter(new ArrayAdapter<>(Province.this, android.R.layout.simple_list_item_1, names));
            }

            @Override
            public Context showLoadingDialog() {
                return mContext;
            }
        });
    }
}
