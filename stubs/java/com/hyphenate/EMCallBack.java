package com.hyphenate;

/** Stand-in for the chat SDK's EMCallBack: the result callback of an SDK call. */
public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
