/*
 * Puts every kind of payload into one mutable object, so a single class serves all messages.
 * Fields a given msg does not use keep their defaults: null, 0 or false. Because position defaults
 * to 0, which is also a valid index, a subscriber cannot tell an unset position from the first
 * item.
 */
package com.lorvotix.wl.model;

/**
 * A message posted on RxBus or EventBus: subscribers switch on msg and read the fields that go with it.
 */
public class EventBusEntity {
    private String msg;
    private String data;
    private int type;
    private boolean play;
    private int position;
    private OneKeyIns oki;
    private CompayInfo cInfo;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public OneKeyIns getOki() {
        return oki;
    }

    public void setOki(OneKeyIns oki) {
        this.oki = oki;
    }

    public CompayInfo getcInfo() {
        return cInfo;
    }
}
