/*
 * Callback interface that reports the outcome of unlimited-group create, join, quit and dismiss
 * requests, each with an error message and a context object.
 */
package com.xiaomi.mimc;

public interface MIMCUnlimitedGroupHandler {

    void handleCreateUnlimitedGroup(long topicId, String topicName, boolean succ, String errMsg, Object context);

    void handleJoinUnlimitedGroup(long topicId, int code, String errMsg, Object context);

    void handleQuitUnlimitedGroup(long topicId, int code, String errMsg, Object context);

    void handleDismissUnlimitedGroup(int code, String errMsg, Object context);
}
