/*
 * Immutable bus event. The one-argument constructor leaves data null, so receivers should check
 * the code before reading data.
 */
package com.dalriza.common.bean;

/**
 * EventBus 消息：事件码 + 可选数据
 */
public class MessageEvent<T> {
    private int code;
    private T data;

    public MessageEvent(int code) {
        this.code = code;
    }

    public MessageEvent(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
