package com.prinolix.radar.entity.base;

/**
 * One cloud config entry: its flag and its value.
 */
public class BaseConfigBeen {
    private String flag;
    private String value;

    public String getFlag() {
        return flag;
    }

    public String getValue() {
        return value;
    }
}
