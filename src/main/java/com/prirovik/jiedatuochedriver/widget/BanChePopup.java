/*
 * Bottom sheet for a three-level cascading choice over a BanCheBean tree: top-level items, each
 * item's getVehicle_type list, and each vehicle type's getLicense_plate list. Each LabelsView
 * shows one level. Clicking a higher level resets the lower indexes to 0 and rebuilds the lower
 * lists. OK passes the three indexes to SelectListener and closes the sheet. setTags refreshes
 * levels two and three, while setPlateTags refreshes only level three.
 */
package com.prirovik.jiedatuochedriver.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.lxj.xpopup.core.BottomPopupView;
import com.prirovik.jiedatuochedriver.R;
import com.prirovik.jiedatuochedriver.bean.BanCheBean;

import java.util.List;

public class BanChePopup extends BottomPopupView {
    LabelsView labels1, labels2, labels3;
    TextView tv_type, tv_plate;
    /**
     * Current index for each level; a hidden level keeps index 0, so OK still reports its first
     * entry.
     */
    int selectIndex1 = 0;
    int selectIndex2 = 0;
    int selectIndex3 = 0;
    SelectListener listener;
    private Context context;
    List<BanCheBean> list1, list2, list3;
    /**
     * Shared label provider; every level shows getName of its BanCheBean.
     */
    LabelsView.LabelTextProvider<BanCheBean> provider = new LabelsView.LabelTextProvider<BanCheBean>() {
        @Override
        public CharSequence getLabelText(TextView label, int position, BanCheBean data) {
            return data.getName();
        }
    };

    public interface SelectListener {
        void selectOK(int index1, int index2, int index3);
    }

    /**
     * A caller index of -1 becomes 0. The nested get calls need list to contain selectIndex1 and
     * that entry's vehicle types to contain selectIndex2, or an IndexOutOfBoundsException is
     * thrown. For example, index1 = -1 and index2 = 2 reads list[0].vehicle_type[2].
     */
    public BanChePopup(Context context, SelectListener listener, List<BanCheBean> list, int index1, int index2, int index3) {
        super(context);
        this.listener = listener;
        this.context = context;
        this.selectIndex1 = index1 == -1 ? 0 : index1;
        this.selectIndex2 = index2 == -1 ? 0 : index2;
        this.selectIndex3 = index3 == -1 ? 0 : index3;
        this.list1 = list;
        this.list2 = list.get(selectIndex1).getVehicle_type();
        this.list3 = list.get(selectIndex1).getVehicle_type().get(selectIndex2).getLicense_plate();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        labels1 = findViewById(R.id.labels1);

        labels2 = findViewById(R.id.labels2);

        labels3 = findViewById(R.id.labels3);

        tv_type = findViewById(R.id.tv_type);
        tv_plate = findViewById(R.id.tv_plate);
        findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports positions, not beans; the caller maps them back onto the list it passed
                // in.
                listener.selectOK(selectIndex1, selectIndex2, selectIndex3);
                dismiss();
            }
        });
        labels1.setLabels(list1, provider);
        labels1.setSelects(selectIndex1);
        // Levels two and three are filled from the lists prepared in the constructor.
        setTags();
        labels1.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                // Clicking the label that is already selected is ignored, so the lower selections
                // are kept.
                if (position == selectIndex1) {
                    return;
                }
                selectIndex1 = position;
                // Lower indexes reset to the first entry because the old ones belong to another
                // subtree. This assumes the new item has at least one vehicle type.
                selectIndex2 = 0;
                selectIndex3 = 0;
                list2 = list1.get(selectIndex1).getVehicle_type();
                list3 = list1.get(selectIndex1).getVehicle_type().get(selectIndex2).getLicense_plate();
                setTags();
            }
        });
        labels2.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                if (position == selectIndex2) {
                    return;
                }
                selectIndex2 = position;
                // Only the plate level depends on the vehicle type, so only that level is rebuilt.
                selectIndex3 = 0;
                list3 = list1.get(selectIndex1).getVehicle_type().get(selectIndex2).getLicense_plate();
                setPlateTags();
            }
        });
        labels3.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                if (position == selectIndex3) {
                    return;
                }
                // Only records the choice; no other level depends on the plate.
                selectIndex3 = position;
            }
        });
    }

    /**
     * Linear search by numeric id that parses id on every pass. It returns 0 both for a match at
     * position 0 and for no match, and Integer.parseInt throws on a non-numeric id.
     */
    public int getIndex(List<BanCheBean> list, String id) {
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == Integer.parseInt(id)) {
                index = i;
                break;
            }
        }
        return index;
    }

    private void setTags() {
        if (list2 == null || list2.size() == 0) {
            tv_type.setVisibility(INVISIBLE);
        } else {
            tv_type.setVisibility(VISIBLE);
        }
        // The plate row shows only when there is a real choice. With 0 or 1 plates it is
        // INVISIBLE, so it keeps its space. With exactly 1 plate, selectIndex3 stays 0, so that
        // plate is chosen without being shown.
        if (list3 == null || list3.size() < 2) {
            tv_plate.setVisibility(INVISIBLE);
            labels3.setVisibility(INVISIBLE);
        } else {
            tv_plate.setVisibility(VISIBLE);
            labels3.setVisibility(VISIBLE);
        }
        labels2.setLabels(list2, provider);
        labels3.setLabels(list3, provider);
        labels2.setSelects(selectIndex2);
        labels3.setSelects(selectIndex3);
        if (list3 != null && list3.size() == 1) {
            labels3.setVisibility(INVISIBLE);
        }
    }

    /**
     * Same plate visibility rule as setTags, applied without touching level two.
     */
    private void setPlateTags() {
        if (list3 == null || list3.size() < 2) {
            tv_plate.setVisibility(INVISIBLE);
            labels3.setVisibility(INVISIBLE);
        } else {
            tv_plate.setVisibility(VISIBLE);
            labels3.setVisibility(VISIBLE);
        }
        labels3.setLabels(list3, provider);
        labels3.setSelects(selectIndex3);

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.view_popup_ban_che;
    }
}
