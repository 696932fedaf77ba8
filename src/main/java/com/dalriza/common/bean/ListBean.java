/*
 * Gson target for one page of a list: the items and the total page count. Keys missing from the
 * JSON leave the fields at null and 0.
 */
package com.dalriza.common.bean;

import java.util.List;

/**
 * 分页列表 {"infos":[...],"allPage":N}
 */
public class ListBean<T> {
    private List<T> infos;
    private int allPage;

    public List<T> getInfos() {
        return infos;
    }

    public void setInfos(List<T> infos) {
        this.infos = infos;
    }

    public int getAllPage() {
        return allPage;
    }

    public void setAllPage(int allPage) {
        this.allPage = allPage;
    }
}
