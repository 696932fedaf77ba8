/*
 * Immutable side-menu item that pairs a display name with an icon resource id, both set once in
 * the constructor.
 */
package com.dalriza.common.bean;

/**
 * 侧边菜单项：名称 + 图标
 */
public class LeftMenuBean {
    private String name;
    private int icon;

    public LeftMenuBean(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
