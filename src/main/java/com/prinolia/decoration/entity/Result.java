/*
 * Shared base for the list and user-info responses here, holding an error code and a message, both
 * as strings.
 */
package com.prinolia.decoration.entity;

/**
 * 接口返回的公共字段
 */
public class Result {
    private String errorCode;
    private String msg;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
