package com.raldera.frame.retrofit.entity;

/**
 * Reply of every server call: {"code":int,"msg":String,"data":...}. code 0 is success. data is
 * parsed into T by gson through the TypeToken each caller passes.
 */
public class HttpResult<T> {

    /**
     * Gson fills these fields by name through reflection, so renaming one breaks parsing.
     */
    private int code;
    private String msg;
    private T data;

    /**
     * The raw reply text, set after parsing; not part of the JSON.
     */
    private transient String json;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getJson() {
        return json;
    }

    /**
     * Gson skips transient fields, so json stays null until a caller sets it here.
     */
    public void setJson(String json) {
        this.json = json;
    }
}
