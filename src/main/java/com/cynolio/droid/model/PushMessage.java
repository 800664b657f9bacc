/*
 * Push payload carrying unread counters, an id, a title and a description, plus typed content in
 * data.
 */
package com.cynolio.droid.model;

public class PushMessage<T> {
    public int totalUnreadCount;
    public int conversationUnreadCount;
    public int unreadConversations;
    public int id; // 消息ID
    public String title; // 消息标题
    public String description; // 消息描述
    public T data; // 具体消息内容
}
