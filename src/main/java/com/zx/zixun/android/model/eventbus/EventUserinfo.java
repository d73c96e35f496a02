package com.zx.zixun.android.model.eventbus;

public class EventUserinfo {
    private boolean refersh;

    public EventUserinfo(boolean refersh) {
        this.refersh = refersh;
    }

    public boolean isRefersh() { return refersh; }
}
