/*
 * Resolves overlaps among on-screen markers in two passes, each wrapping the given Square list in
 * fresh RecommendMarkerWrapper objects and sorting that copy, so the caller's list order is
 * untouched. The flip pass groups overlapping markers into chains and calls handler on their
 * bubbles until they fit the canvas width and stop touching, then applies every marker. The hide
 * pass removes each marker that overlaps an earlier, higher-priority one. sortAndFlipAndHide runs
 * the flip pass, then the hide pass when the fence setting and state allow it.
 */
package com.didi.map.poiconfirm.recommend.util;

import com.didi.map.poiconfirm.fence.FenceController;
import com.didi.map.poiconfirm.recommend.entity.RecommendMarker;
import com.didi.map.poiconfirm.recommend.entity.RecommendMarkerWrapper;
import com.didi.map.poiconfirm.recommend.entity.Square;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SquareHelper {
    /**
     * Used only by the hide pass as its isCollision argument, where the flip pass passes 0.
     */
    private static final double RECTANGEL_WIDTH_PIXEL = 10;

    /**
     * widthPixel is the canvas width that subSort checks right edges against.
     */
    public static void sortAndFlipWithBorder(List<Square> markerList, int widthPixel) {
        if (markerList == null || markerList.isEmpty()) {
            return;
        }
        ArrayList<RecommendMarkerWrapper> markerWrapperList = new ArrayList<>();
        for (Square marker : markerList) {
            markerWrapperList.add(new RecommendMarkerWrapper(marker));
        }
        // Ascending order when both are RecommendMarker: a centered it2 puts it1 first and a
        // centered it1 puts it last, so centered markers end up at the back; otherwise the lower
        // base_info.weight comes first. Any pair that involves a non-RecommendMarker compares
        // equal.
        Collections.sort(markerWrapperList, new Comparator<RecommendMarkerWrapper>() {
            @Override
            public int compare(RecommendMarkerWrapper o1, RecommendMarkerWrapper o2) {
                Square it1 = o1.getTarget();
                Square it2 = o2.getTarget();
                if (it1 instanceof RecommendMarker && it2 instanceof RecommendMarker) {
                    if (((RecommendMarker) it2).isInCenter()) {
                        return -1; // it1 < it2
                    }
                    if (((RecommendMarker) it1).isInCenter()) {
                        return 1;  // it1 > it2
                    }
                    if (((RecommendMarker) it1).getAddress().base_info.weight > ((RecommendMarker) it2).getAddress().base_info.weight) {
                        return 1;
                    }
                    if (((RecommendMarker) it1).getAddress().base_info.weight < ((RecommendMarker) it2).getAddress().base_info.weight) {
                        return -1;
                    }
                }
                return 0;
            }
        });

        // Set if any chain changed; apply() is then called on every target, not only on the ones
        // that moved.
        boolean hasFliped = false;
        for (int i = 0; i < markerWrapperList.size(); i++) {
            List<RecommendMarkerWrapper> collisionList = new ArrayList<>();
            RecommendMarkerWrapper markerWrapper1 = markerWrapperList.get(i);
            collisionList.add(markerWrapper1);
            // mHitTarget is set on a chain member and points to the next member, so wrappers
            // already linked onward are skipped, while a chain's last member keeps null and may
            // start a new chain.
            if (markerWrapper1.mHitTarget != null) {
                continue;
            }
            // Greedy chain: each later free wrapper that touches the current tail is linked and
            // becomes the new tail, so A-B and B-C overlaps give A, B, C even if A and C don't
            // touch.
            for (int j = i + 1; j < markerWrapperList.size(); j++) {
                RecommendMarkerWrapper markerWrapper2 = markerWrapperList.get(j);
                if (markerWrapper2.mHitTarget == null && markerWrapper2.isCollision(markerWrapper1, 0)) {
                    markerWrapper1.mHitTarget = markerWrapper2;
                    collisionList.add(markerWrapper2);
                    markerWrapper1 = markerWrapper2;
                }
            }
            boolean needCheckAgain = subSort(collisionList, widthPixel);
            hasFliped = hasFliped || needCheckAgain;
        }

        if (hasFliped) {
            for (RecommendMarkerWrapper markerWrapper : markerWrapperList) {
                markerWrapper.getTarget().apply();
            }
        }
    }

    /**
     * Handles one chain in order, repeating passes until one ends with no edge fix and no overlap,
     * or until size + 1 passes have run; for two markers max starts at 3, so at most 3 passes.
     * Returns whether any handler call was made.
     */
    private static boolean subSort(List<RecommendMarkerWrapper> markerWrapperList, int widthPixel) {
        boolean hasFliped = false;
        int max = markerWrapperList.size() + 1;
        while (true && max-- > 0) {
            int failNum = 0;
            RecommendMarkerWrapper pre = null;
            for (RecommendMarkerWrapper it : markerWrapperList) {
                final Square marker = it.getTarget();
                // 画布左边界检查是否在屏幕内
                if (!it.mIsFixed && marker.getX() < 0) {
                    // A marker past the left edge gets handler(1) and is marked fixed, after which
                    // neither edge checks nor overlap handling in this call move it again.
                    it.getTarget().handler(1);
                    failNum++;
                    it.mIsFixed = true;
                    hasFliped = true;
                }
                // 画布右边界检查是否在屏幕内
                if (!it.mIsFixed && marker.getX() + marker.getWidth() > widthPixel) {
                    it.getTarget().handler(0);
                    failNum++;
                    it.mIsFixed = true;
                    hasFliped = true;
                }

                // Only nextIt.mIsFixed == true, change preIt
                if (pre != null && pre.isCollision(it, 0)) {
                    // When it is fixed, a free pre switches to the side opposite its current
                    // direction; when both are fixed nothing moves, but the pass still counts a
                    // failure.
                    if (it.mIsFixed) {
                        if (!pre.mIsFixed) {
                            if (pre.getTarget().getDirection() == 0) {
                                pre.getTarget().handler(1);
                            } else {
                                pre.getTarget().handler(0);
                            }
                        } else {
                            pre.mIsFixed = true;
                        }
                    } else if (pre.mIsFixed) {
                        // The earlier one is fixed, so only the later one moves to the other side.
                        it.getTarget().handler(pre.getTarget().getDirection() == 0 ? 1 : 0);
                    } else {
                        // Neither is fixed: pre is set to direction 0 and it to 1, putting the
                        // pair on opposite sides.
                        pre.getTarget().handler(0);
                        it.getTarget().handler(1);
                    }

                    failNum++;
                    hasFliped = true;
                }
                pre = it;
            }
            if (failNum <= 0) {
                break;
            }
        }
        return hasFliped;
    }

    public static void sortAndHideWithWeight(List<Square> markerList) {
        if (markerList == null || markerList.isEmpty()) {
            return;
        }
        ArrayList<RecommendMarkerWrapper> markerWrapperList = new ArrayList<>();
        for (Square marker : markerList) {
            markerWrapperList.add(new RecommendMarkerWrapper(marker));
        }
        // Reverse of the flip order: centered markers first, then higher base_info.weight first,
        // so the keeper of each overlap is the earlier one.
        Collections.sort(markerWrapperList, new Comparator<RecommendMarkerWrapper>() {
            @Override
            public int compare(RecommendMarkerWrapper o1, RecommendMarkerWrapper o2) {
                Square it1 = o1.getTarget();
                Square it2 = o2.getTarget();
                if (it1 instanceof RecommendMarker && it2 instanceof RecommendMarker) {
                    if (((RecommendMarker) it2).isInCenter()) {
                        return 1; // it1 > it2
                    }
                    if (((RecommendMarker) it1).isInCenter()) {
                        return -1;  // it1 < it2
                    }
                    if (((RecommendMarker) it1).getAddress().base_info.weight > ((RecommendMarker) it2).getAddress().base_info.weight) {
                        return -1;
                    }
                    if (((RecommendMarker) it1).getAddress().base_info.weight < ((RecommendMarker) it2).getAddress().base_info.weight) {
                        return 1;
                    }
                }
                return 0;
            }
        });

        // Here mHitTarget marks a hidden wrapper and points to its keeper; a wrapper hidden
        // earlier is skipped and never hides others.
        for (int i = 0; i < markerWrapperList.size(); i++) {
            List<RecommendMarkerWrapper> collisionList = new ArrayList<>();
            RecommendMarkerWrapper markerWrapper1 = markerWrapperList.get(i);
            collisionList.add(markerWrapper1);
            if (markerWrapper1.mHitTarget != null) {
                continue;
            }
            for (int j = i + 1; j < markerWrapperList.size(); j++) {
                RecommendMarkerWrapper markerWrapper2 = markerWrapperList.get(j);
                if (markerWrapper2.mHitTarget != null) {
                    continue;
                }
                if (markerWrapper1.isCollision(markerWrapper2, RECTANGEL_WIDTH_PIXEL)) {
                    markerWrapper2.mHitTarget = markerWrapper1;
                    collisionList.add(markerWrapper2);
                }
            }
            // Index 0 is the keeper; every other RecommendMarker in the list has removeMarker
            // called. Example: weights 9, 5 and 2, where 5 and 2 both overlap 9, leave only 9.
            if (collisionList.size() > 1) {
                for (int j = 1; j < collisionList.size(); j++) {
                    Square it = collisionList.get(j).getTarget();
                    if (it instanceof RecommendMarker) {
                        ((RecommendMarker) it).removeMarker();
                    }
                }
            }
        }
    }

    /**
     * Flipping runs first, and the hide pass builds its own wrappers, so the flip pass's
     * mHitTarget links and fixed flags do not carry over.
     */
    public static void sortAndFlipAndHide(List<Square> markerList, int widthPixel, int state) {
        sortAndFlipWithBorder(markerList, widthPixel);
        // Hide overlapping markers unless absorption is forced and the state is not 1
        if (!FenceController.isFenceMustAbsorb() || state == 1) {
            sortAndHideWithWeight(markerList);
        }
    }
}
