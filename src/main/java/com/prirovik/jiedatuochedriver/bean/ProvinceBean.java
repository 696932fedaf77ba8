package com.prirovik.jiedatuochedriver.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * A province with its cities, the first column of the origin and destination picker.
 */
public class ProvinceBean implements IPickerViewData {

    /**
     * name : 江苏省
     * value : [{"name":"南京市","value":"南京市"}]
     */

    private String name;
    private List<PickBean> value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<PickBean> getValue() {
        return value;
    }

    public void setValue(List<PickBean> value) {
        this.value = value;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
