/*
 * Wraps one server reply as parsed JSON: a code and a message beside an object payload and an
 * array payload.
 */
package com.seltalin.ssjz.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The server's reply: code 0 is success; data is an object or null, values is always an array.
 */
public class CommonResult {
    private int code;
    private String msg;
    private JSONObject data;
    /**
     * Starts empty, and the setter turns null into a new empty array, so callers can parse values
     * without a null check; data has no such guard.
     */
    private JSONArray values = new JSONArray();

    public CommonResult() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public JSONArray getValues() {
        return values;
    }

    public void setValues(JSONArray values) {
        this.values = values == null ? new JSONArray() : values;
    }
}
