/*
 * Keeps the latest elements in arrival order up to a fixed capacity. Every public method is
 * synchronized on the instance, and getNowQueue hands back an ArrayList copy, so callers can
 * iterate it without holding the lock.
 */
package com.didi.hawaii.utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 *  有界队列，满了之后丢弃最早加入的元素
 */
public class LoopQueue<T> {
    private int DEFAULT_SIZE = 20;

    private int num = 0;

    private int capacity = DEFAULT_SIZE;

    private Queue<T> queue = new LinkedList<>();

    public LoopQueue(){

    }

    public LoopQueue(int capacity){
        this();
        this.capacity = capacity;
    }

    public LoopQueue(T t){
        this();
        queue.offer(t);
        num++;
    }

    public LoopQueue(T t, int capacity){
        this(t);
        this.capacity = capacity;
    }

    /**
     * With capacity 3, adding a, b, c, d leaves b, c, d: the fourth add finds num == 3, polls a
     * and offers d, so num stays at 3.
     */
    public synchronized void add(T t){
        if(num>= capacity){
            queue.poll();
            queue.offer(t);
        }else{
            queue.offer(t);
            num++;
        }
    }

    public synchronized  void clear(){
        queue.clear();
        num = 0;
    }

    public synchronized  List<T> getNowQueue(){
        return new ArrayList<>(queue);
    }

    public synchronized boolean isEmpty(){
        return num == 0;
    }

    public synchronized  int size(){
        if(isEmpty()){
            return 0;
        }
        return queue.size();
    }
}
