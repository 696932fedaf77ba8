package com.prirovik.jiedatuochedriver.bean;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * One picker entry: the label shown, and the value sent as a filter (empty for 全部).
 */
public class PickBean implements IPickerViewData {

    /**
     * name : 南京市
     * value : 南京市
     */

    private String name;
    private String value;

    public PickBean(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
