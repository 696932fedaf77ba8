/*
 * Gson target for the shared response envelope. status and msg are public fields as well as having
 * accessors, and the caller's generic type decides how data is parsed.
 */
package com.dalriza.common.bean;

/**
 * 接口统一返回 {"status":1,"msg":"","data":...}
 */
public class ResponseBean<T> {
    public int status;
    public String msg;
    private T data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
