/*
 * Replays the matching when the WiFi input changes. checkChange compares a new WiFi list with the
 * last changed one by timestamps and returns its earliest fix. inTimeTunnel rolls back to a GPS
 * point 30 before that fix, and resetState then recomputes transition, observation and Viterbi
 * costs for every later point through HMMProbability. The last changed list is the only state kept
 * between calls.
 */
package com.didi.flp.fusion_strategy;

import com.didi.flp.data_structure.GPSInternalWrapper;
import com.didi.flp.data_structure.NetLocation;
import com.didi.flp.data_structure.VirtualLink;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class TimeTunnel {
    /**
     * Replaced by reference with the caller's list on each change, not copied.
     */
    private List<NetLocation> mLastPolyMericWifis = null;

    public TimeTunnel(){
        mLastPolyMericWifis = new CopyOnWriteArrayList<>();
    }

    // 判断当前Wifi是否和前一个Wifi有变化
    public NetLocation checkChange(List<NetLocation> wifiRadars){
        List<NetLocation> changeRadars = new ArrayList<>();
        if (wifiRadars.size() == 0)     return null;
        if (mLastPolyMericWifis == null)    return null;
        // A list counts as changed if any fix has a timestamp absent from the last list. An empty
        // input returns null without touching state.
        Set<Long> timeStamps = new HashSet<>();
        for (NetLocation wifi : mLastPolyMericWifis){
            timeStamps.add(wifi.getTimeStamp());
        }
        // 计算有多少新的wifi
        int changeCnt = 0;
        for (NetLocation wifi : wifiRadars){
            if (!timeStamps.contains(wifi.getTimeStamp())){
                changeCnt++;
            }
        }
        if (changeCnt == 0) return null;
        // 若有变化，则将wifiRadars添加进changeRadars
        changeRadars.addAll(wifiRadars);
        mLastPolyMericWifis = wifiRadars;

        if (changeRadars.size() == 0)   return null;
        // 返回时间戳最小的一个wifi
        NetLocation minEntry = Collections.min(changeRadars, new Comparator<NetLocation>() {
            @Override
            public int compare(NetLocation o1, NetLocation o2) {
                if (o1.getTimeStamp() > o2.getTimeStamp())
                    return 1;
                else if (o1.getTimeStamp() < o2.getTimeStamp())
                    return -1;
                else
                    return 0;
            }
        });
        return minEntry;
    }

    // 当wifi变化时，将整体状态回退到变化时间戳-30的位置，然后重新计算
    public void inTimeTunnel(List<GPSInternalWrapper> gpsBeautifyList, Map<String, VirtualLink> linkMap, NetLocation changeRadar){
        int index = 0;
        // Searches from the end for the latest point older than change time minus 30. A change at
        // 1000 picks the last point before 970. If none exists, index stays 0.
        for (int i = gpsBeautifyList.size() - 1; i >= 0; i--){
            if (gpsBeautifyList.get(i).timeStamp < changeRadar.getTimeStamp() - 30){
                index = i;
                break;
            }
        }
        // 回删到30s之前的位置，未找到则从头开始
        resetState(gpsBeautifyList,linkMap,index);
    }

    // 从changeIndex之后重新计算转移、观测和viterbi概率
    public void resetState(List<GPSInternalWrapper> gpsBeautifyList, Map<String, VirtualLink> linkMap, int changeIndex){
        // Points up to changeIndex keep their state. Each later point n uses links within 60 of
        // the timestamps of points n-1 and n. The HMMProbability calls skip keys already present,
        // so they only add missing entries.
        int n = changeIndex + 1;
        while (n < gpsBeautifyList.size()){
            Map<String, VirtualLink> lastLinkMap = new HashMap<>();
            Map<String, VirtualLink> curLinkMap = new HashMap<>();
            // 按时间戳相差60s以内筛选前后两个点的候选link
            for (Map.Entry<String, VirtualLink> linkEntry: linkMap.entrySet()){
                if (Math.abs(gpsBeautifyList.get(n - 1).timeStamp - linkEntry.getValue().timeStamp) < 60){
                    lastLinkMap.put(linkEntry.getKey(),linkEntry.getValue());
                }
                if (Math.abs(gpsBeautifyList.get(n).timeStamp - linkEntry.getValue().timeStamp) < 60){
                    curLinkMap.put(linkEntry.getKey(),linkEntry.getValue());
                }
            }
            if (lastLinkMap.size() > 0 && curLinkMap.size() > 0) {
                HMMProbability.calcTransProbability(gpsBeautifyList, lastLinkMap, curLinkMap, n);
            }else {
                // With no candidates on either side, old transitions are cleared so calcViterbi
                // falls back to observation costs. transMatrix must already exist here.
                gpsBeautifyList.get(n).transMatrix.clear();
            }
            HMMProbability.calcObsProbability(gpsBeautifyList, curLinkMap, n);
            HMMProbability.calcViterbi(gpsBeautifyList, n);
            n++;
        }
    }
}
