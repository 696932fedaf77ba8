/*
 * Stand-in for XUpdate's update parser (com.xuexiang.xupdate.proxy.IUpdateParser): turns the
 * update url's body into an UpdateEntity. It runs on OkHttp's thread.
 */
package com.xuexiang.xupdate.proxy;

import com.xuexiang.xupdate.entity.UpdateEntity;

public interface IUpdateParser {

    UpdateEntity parseJson(String json) throws Exception;
}
