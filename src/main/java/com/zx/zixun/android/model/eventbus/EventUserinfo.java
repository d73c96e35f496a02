/*
 * Event carrying one refresh flag, fixed at construction and read through isRefresh.
 */
package com.zx.zixun.android.model.eventbus;

public class EventUserinfo {
    private boolean refresh;

    public EventUserinfo(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() { return refresh; }
}
