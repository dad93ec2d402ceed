package com.prinolix.radar.entity.base;

/**
 * The server's envelope: code and message, the encrypted data with its IV in hash, and a plain
 * dataT for RxUtil.handleCode.
 */
public class BaseCodeBeen<T> {
    private int code;
    private String message;
    private String hash;
    private String data;
    private T dataT;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getHash() {
        return hash;
    }

    public String getData() {
        return data;
    }

    public T getDataT() {
        return dataT;
    }
}
