/*
 * Keeps guide tasks keyed by rank, and each excuteOllieTask call shows the lowest-ranked one not
 * yet shown. The queue is rebuilt from the map on every call, while the shown list remembers ranks
 * across calls until clean empties all three collections. One shared instance is created on first
 * use.
 */
package com.didi.driver.ollie;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Queue;

/**
 * 用于管理所有注册的新手引导任务
 */
public class OllieManager {
    private final Queue<Ollie> ollieQueue = new LinkedList<>();
    /**
     * Shown tasks in show order, matched by rank rather than identity.
     */
    private final List<Ollie> excutedOllieList = new ArrayList<>();
    private final HashMap<Integer, Ollie> rankOllieMap = new HashMap<>();

    private OllieManager(){

    }

    public static OllieManager getInstance(){
        return Singleton.INSTANCE;
    }

    /**
     * The instance is built when getInstance first loads this holder, and class initialization
     * runs only once.
     */
    private static final class Singleton{
        static final OllieManager INSTANCE = new OllieManager();
    }

    public void registerOllieTask(int rank, Ollie ollie){
        rankOllieMap.put(rank, ollie);
    }

    public void excuteOllieTask(){
        ollieQueue.clear();
        // Keys are Integers, so the sort is ascending rank; ranks 3, 1, 2 are queued as 1, 2, 3.
        Object[] keyArray = rankOllieMap.keySet().toArray();
        Arrays.sort(keyArray);
        for (Object aKeyArray : keyArray) {
            // Throws if a null task was registered under this rank.
            ollieQueue.offer(Objects.requireNonNull(rankOllieMap.get(aKeyArray))
                    .setTag((Integer) aKeyArray));
        }
        // With shown ranks [1], the queue 1, 2, 3 skips 1, shows 2 and records it; when every rank
        // is shown, nothing is shown and nothing is cleared.
        Ollie ollie = ollieQueue.poll();
        if (ollie != null) {
            // The executed list is in show order and the queue is in rank order. Each queued
            // task is therefore checked against the whole executed list.
            while (ollie != null && isExcuted(ollie)) {//如果同rank的任务已执行，则直接取池子的下一个执行
                Log.i("Ollie", "rank" + ollie.getTag() + "task has been excuted.");
                ollie = ollieQueue.poll();
            }
            if (ollie != null) {
                Log.i("Ollie", "ollie show");
                ollie.show();
                excutedOllieList.add(ollie);
            }
        } else {
            // Only an empty map leads here, and the shown list is reset with it.
            Log.i("Ollie", "ollie clean");
            clean();
        }
    }

    /**
     * A different task registered later under an already shown rank is skipped too.
     */
    private boolean isExcuted(Ollie ollie) {
        for (Ollie ollieItem : excutedOllieList) {
            if (Objects.equals(ollieItem.getTag(), ollie.getTag())) {
                return true;
            }
        }
        return false;
    }

    public void clean(){
        ollieQueue.clear();
        rankOllieMap.clear();
        excutedOllieList.clear();//清空
    }

    public int getMapSize(){
        return rankOllieMap.size();
    }
}
