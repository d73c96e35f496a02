package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;

/**
 * Stand-in for the chat SDK's EMClient: the real SDK needs native device libraries and its cloud.
 * login: onSuccess on a worker thread when user and password are non-empty, else onError at once
 * on the calling thread (callers toast there); sent messages stay in local conversations.
 */
public class EMClient {
    private static final EMClient instance = new EMClient();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();

    public static EMClient getInstance() {
        return instance;
    }

    public void init(Context context, EMOptions options) {
    }

    public void setDebugMode(boolean debugMode) {
    }

    /**
     * Accepts any non-empty password. The real SDK verifies it with its server.
     */
    public void login(String user, String pwd, final EMCallBack callback) {
        if (user == null || user.isEmpty() || pwd == null || pwd.isEmpty()) {
            callback.onError(1, "用户名或密码为空");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        }).start();
    }

    public void logout(boolean unbindToken) {
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
