/*
 * Describes one chat message: sequence and packet ids, an int type, sender id, name, type and
 * head, receiver id, name and head, a topic id, text content and a timestamp. It is a mutable bean
 * with no logic beyond the long-to-text conversion in setSequence and a toString for logging.
 */
package com.teltezo.jiluedu.mimc.Message;

/**
 * description：消息体定义
 */


public class Message {
    /**
     * Kept as a String even though setSequence takes a long, so getSequence hands back decimal
     * text.
     */
    private String sequence;
    private String packetId;
    /**
     * Any int is accepted; MsgType in this package defines MSG_TYPE_ codes of the same int kind.
     */
    private int type;
    private String fromUserId;
    private String fromUserName;
    private int fromUserType;
    private String fromUserHead;
    private String toUserId;
    private String toUserName;
    private String toUserHead;
    /**
     * The topic is addressed by a long id while users are addressed by String ids.
     */
    private long toTopicId;
    private String content;
    /**
     * Stored exactly as given; no unit is applied or converted here.
     */
    private long timestamp;

    public String getContent() {
        return content;
    }

    public String getFromUserHead() {
        return fromUserHead;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public int getFromUserType() {
        return fromUserType;
    }

    public String getPacketId() {
        return packetId;
    }

    public String getSequence() {
        return sequence;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getToTopicId() {
        return toTopicId;
    }

    public String getToUserHead() {
        return toUserHead;
    }

    public String getToUserId() {
        return toUserId;
    }

    public String getToUserName() {
        return toUserName;
    }

    public int getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFromUserHead(String fromUserHead) {
        this.fromUserHead = fromUserHead;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public void setFromUserType(int fromUserType) {
        this.fromUserType = fromUserType;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    /**
     * Converts the long to decimal text, e.g. 1024 becomes "1024"; no setter takes a String, so
     * the field can only hold digits, an optional minus sign, or null if never set.
     */
    public void setSequence(long sequence) {
        this.sequence = sequence+"";
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setToTopicId(long toTopicId) {
        this.toTopicId = toTopicId;
    }

    public void setToUserHead(String toUserHead) {
        this.toUserHead = toUserHead;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Leaves out packetId, fromUserHead and every toUser field, so two messages that differ only
     * in those print the same.
     */
    @Override
    public String toString() {
        return "Message{" +
                "sequence='" + sequence + '\'' +
                ", type=" + type +
                ", fromUserId='" + fromUserId + '\'' +
                ", fromUserName='" + fromUserName + '\'' +
                ", fromUserType=" + fromUserType +
                ", toTopicId=" + toTopicId +
                ", content='" + content + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }
}
