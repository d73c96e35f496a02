package com.hyphenate.chat;

/** Stand-in for the chat SDK's EMGroupManager: there are no groups here. */
public class EMGroupManager {

    /**
     * Empty, while the real SDK loads groups.
     */
    public void loadAllGroups() {
    }
}
