package com.hyphenate.chat;

/** Stand-in for the chat SDK's EMOptions: the SDK settings (none are needed here). */
public class EMOptions {
}
