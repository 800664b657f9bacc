/*
 * Fixed-capacity LRU map. The HashMap finds nodes by key, and a doubly linked list orders entries
 * from least recently used at head to most recently used at tail. put and get both move the
 * touched entry to the tail, and inserting a new key at capacity first evicts the head. Nothing is
 * locked, so concurrent callers must serialize access.
 */
package com.didi.hawiinav.guidance;

import java.util.HashMap;

/**
 * 固定容量的LRU缓存，由HashMap和双向链表实现
 */
public class LruCache2<Key, Value> {

    private HashMap<Key, Node> map;
    private int capacity;
    private Node head;
    private Node tail;

    public LruCache2(int capacity) {
        this.capacity = capacity;
       map = new HashMap<>();
    }

    public void put(Key key, Value value) {
       // An existing key is located by walking the list with findNode, then updated in place and
       // moved to the tail; its map entry keeps pointing at the same node.
       if (map.containsKey(key)) {
           Node node = findNode(key);
           if (node != null) {
               node.value = value;
               moveToTail(node);
           }

           return;
       }

       // With capacity 2, the calls put A, put B, get A leave the order B, A, so a following put C
       // evicts B.
       if (map.size() >= capacity) {
           evictOldest();
       }

       Node newNode = new Node(key, value);
       if (tail == null) {
           tail = newNode;
           head = newNode;
       } else {
           tail.next = newNode;
           newNode.prev = tail;
           tail = newNode;
       }

       map.put(key, newNode);
    }

    private boolean evictOldest() {
        Node removeHead = head;
        // When the only node is removed, head becomes null and tail is cleared as well, so both
        // ends stay in step.
        head = head.next;
        if (head != null) {
            head.prev = null;
        } else {
            tail = null;
        }

        if (removeHead.key == null) {
            return false;
        }

        return map.remove(removeHead.key) != null;
    }

    public Value get(Key key) {
        Node node = map.get(key);
        if (node == null) {
            return null;
        }

        moveToTail(node);

        return node.value;
    }

    public void clear() {
       map.clear();
       tail = null;
       head = null;
    }

    private class Node {
       private Key key;
       private Value value;
       private Node prev;
       private Node next;

       private Node(Key key, Value value) {
           this.key = key;
           this.value = value;
       }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        Node node = head;
        Node last = head == null ? null : head.prev;
        sb.append("header: \n");

        while (node != null) {
            sb.append(node.key + "->");
            node = node.next;
        }

        sb.append("\ntail: \n");
        node = tail;
        last = tail == null ? null : tail.next;

        while (node != null) {
            sb.append(node.key + "<-");
            node = node.prev;
        }

        return sb.append("\n").toString();
    }

    private Node findNode(Key key) {
       Node node = head;
       while (node != null) {
           if (node.key.equals(key)) {
              return node;
           }

           node = node.next;
       }

       return null;
    }

    private void moveToTail(Node node) {

        if (node == null) {
            return;
        }

        if (tail == node) {
            return;
        }

        // unlink node from its current position
       if (head == node) {
           head = head.next;
           head.prev = null;
       } else {
           node.prev.next = node.next;
           node.next.prev = node.prev;
       }

       tail.next = node;
       node.prev = tail;
       tail = node;
       // Clears the stale next pointer that the node carried from its old position.
       tail.next = null;
    }
}
