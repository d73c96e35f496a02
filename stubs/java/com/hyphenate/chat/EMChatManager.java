package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the chat SDK's EMChatManager: a sent message is kept in the local conversation with its receiver. */
public class EMChatManager {
    private final Map<String, EMConversation> conversations = new HashMap<>();

    public void loadAllConversations() {
    }

    /** The conversation with that user, created on first use. */
    public synchronized EMConversation getConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(username, conversation);
        }
        return conversation;
    }

    /**
     * Only kept locally. The real SDK also sends the message.
     */
    public void sendMessage(EMMessage message) {
        getConversation(message.getTo()).appendMessage(message);
    }
}
