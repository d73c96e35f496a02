/*
 * Unlike the SDK's EMMessage, attributes set here cannot be read back.
 */
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the chat SDK's EMMessage: a text message to one user with string attributes. */
public class EMMessage {
    private final EMTextMessageBody body;
    private final String to;
    private final Map<String, String> attributes = new HashMap<>();

    private EMMessage(String content, String to) {
        this.body = new EMTextMessageBody(content);
        this.to = to;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(content, username);
    }

    public EMTextMessageBody getBody() {
        return body;
    }

    public String getTo() {
        return to;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }
}
