/*
 * Set-only description of the device, nested in BaseRequestBean. Nothing here reads it back, and
 * width and height stay 0 unless they are set.
 */
package com.pelnefen.game.base.bean;

public class DeviceBean {
    private String os;
    private String os_version;
    private String model;
    private String brand;
    private String device_id;
    private int width;
    private int height;

    public void setOs(String os) {
        this.os = os;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
