/*
 * T is the type that data is parsed into. The fields have no setters, so they can only be filled
 * reflectively.
 */
package com.torrevan.baselib.https.bean;

/**
 * A server reply: {"code":..,"msg":..,"data":..}.
 */
public class ResultBean<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
