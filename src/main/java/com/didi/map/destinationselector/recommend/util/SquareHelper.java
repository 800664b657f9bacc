/*
 * Resolves overlaps among on-screen squares. sortAndFlip only alternates the direction of squares
 * that overlap their neighbour after the natural sort. sortAndFlipWithBorder wraps each square,
 * orders by centre flag and weight, and groups colliding squares into chains. subSort then pushes
 * each chain inside the width and apart, and every square is applied. sortAndHideWithWeight wraps
 * the squares again, ranks them and removes every recommend marker that collides with a
 * higher-ranked one. sortAndFlipAndHide runs flipping before hiding, so hiding sees the squares as
 * flipping left them.
 */
package com.didi.map.destinationselector.recommend.util;

import com.didi.map.destinationselector.fence.DestinationFenceController;
import com.didi.map.destinationselector.recommend.entity.DestinationRecommendMarker;
import com.didi.map.destinationselector.recommend.entity.DestinationRecommendMarkerWrapper;
import com.didi.map.destinationselector.recommend.entity.Square;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SquareHelper {

    /**
     * Margin passed to isCollision by the hide pass; the flip pass passes 0 instead.
     */
    private static final double RECTANGEL_WIDTH_PIXEL = 10;

    /************推荐点翻转start*********/
    public static void sortAndFlip(List<Square> squareList) {
        if (squareList == null || squareList.isEmpty()) {
            return;
        }
        // Sorting uses Square's own ordering, so only squares adjacent in that order are ever
        // compared.
        Collections.sort(squareList);
        Square prev = null;
        for (Square square : squareList) {
            // The flipped direction feeds the next comparison because prev becomes this square:
            // three overlapping squares all at 0 end up 0, 1, 0, and any direction other than 0
            // flips to 0.
            if (prev != null && isCoincide(prev, square)) {
                square.setDirection(prev.getDirection() == 0 ? 1 : 0);
            }
            prev = square;
        }
    }

    /**
     * Overlap is judged with prev's size only: for prev 40 wide and 20 high, x and y differences
     * of 15 and 8 coincide, while an x difference of 20 does not.
     */
    private static boolean isCoincide(Square prev, Square next) {
        return Math.abs(prev.getX() - next.getX()) < (prev.getWidth() / 2.0F)
                && Math.abs(prev.getY() - next.getY()) < (prev.getHeight() / 2.0F);
    }

    /************推荐点翻转end*********/

    /************推荐点翻转并隐藏start*********/

    public static void sortAndFlipWithBorder(final List<Square> squareList, final int widthPixel) {
        if (squareList == null || squareList.isEmpty()) {
            return;
        }
        // Set if any subSort call moved a square; apply() runs only then, and then on every
        // square.
        boolean isMove = false;
        List<DestinationRecommendMarkerWrapper> wrapperList = new ArrayList<>();
        for (Square square : squareList) {
            DestinationRecommendMarkerWrapper wrapper = new DestinationRecommendMarkerWrapper(
                    square);
            wrapperList.add(wrapper);
        }
        // Only pairs of recommend markers are ordered: markers in the centre go after the others,
        // and the rest ascend by weight, so the heaviest non-centre marker sorts last. Any other
        // pair compares as equal.
        Collections.sort(wrapperList, new Comparator<DestinationRecommendMarkerWrapper>() {
            @Override
            public int compare(DestinationRecommendMarkerWrapper t1,
                    DestinationRecommendMarkerWrapper t2) {
                int flag = 0;
                Square square1 = t1.getTarget();
                Square square2 = t2.getTarget();

                if (square1 instanceof DestinationRecommendMarker
                        && square2 instanceof DestinationRecommendMarker) {
                    final DestinationRecommendMarker rdMarker1 = (DestinationRecommendMarker) square1;
                    final DestinationRecommendMarker rdMarker2 = (DestinationRecommendMarker) square2;
                    if (rdMarker2.isInCenter()) {
                        flag = -1;
                    } else {
                        if (rdMarker1.isInCenter()) {
                            flag = 1;
                        } else {
                            if (rdMarker1.getAddress().base_info.weight
                                    > rdMarker2.getAddress().base_info.weight) {
                                flag = 1;
                            } else if (rdMarker1.getAddress().base_info.weight
                                    < rdMarker2.getAddress().base_info.weight) {
                                flag = -1;
                            }
                        }
                    }
                }
                return flag;
            }
        });

        // Builds chains front to back: from a wrapper with no hit target, each later unlinked
        // wrapper that collides with the current chain end is appended and becomes the new end.
        // Every link but the last gets mHitTarget set, so it never starts or joins another chain,
        // while the last can still start its own chain when the outer loop reaches it.
        for (int i = 0; i < wrapperList.size(); i++) {
            List<DestinationRecommendMarkerWrapper> collisionList = new ArrayList<>();
            DestinationRecommendMarkerWrapper wrapper = wrapperList.get(i);
            collisionList.add(wrapper);
            //确定拽头的位置
            if (wrapper.mHitTarget == null) {
                for (int j = i + 1; j < wrapperList.size(); j++) {
                    DestinationRecommendMarkerWrapper hitWrapper = wrapperList.get(j);
                    if (hitWrapper.mHitTarget == null && hitWrapper
                            .isCollision(wrapper, 0)) {
                        wrapper.mHitTarget = hitWrapper;
                        collisionList.add(hitWrapper);
                        wrapper = hitWrapper;
                    }
                }
                // Runs even for a one-wrapper chain, so an isolated square is still pushed back
                // inside the width.
                isMove |= subSort(collisionList, widthPixel);
            }
        }
        if (isMove) {
            for(DestinationRecommendMarkerWrapper wrapper : wrapperList){
                wrapper.getTarget().apply();
            }
        }
    }

    /**
     * Repeats passes over one chain until a pass finds no border hit or collision, capped at size
     * + 1 passes by the countdown in i: for 3 wrappers, i runs 3, 2, 1, 0. The cap ends the loop
     * when collisions persist. Returns whether any handler call was made.
     */
    private static boolean subSort(List<DestinationRecommendMarkerWrapper> squareList, int widthPixel) {
        int i = squareList.size() + 1;
        int collisionCount = 0;
        boolean isMove = false;
        do {
            i--;
            DestinationRecommendMarkerWrapper preWrapper = null;
            collisionCount = 0;
            for (DestinationRecommendMarkerWrapper wrapper : squareList) {
                Square square = wrapper.getTarget();

                //屏幕内位置检测
                if (!wrapper.mIsFixed && square.getX() < 0) {
                    wrapper.getTarget().handler(1);
                    collisionCount += 1;
                    wrapper.mIsFixed = true;
                    isMove = true;
                }

                // The right edge (x + width) is checked against widthPixel, the usable width in
                // pixels.
                if (!wrapper.mIsFixed && square.getX() + square.getWidth() > widthPixel) {
                    wrapper.getTarget().handler(0);
                    collisionCount += 1;
                    wrapper.mIsFixed = true;
                    isMove = true;
                }

                // Only consecutive chain members are compared. A fixed current square gives an
                // unfixed predecessor the argument opposite its direction (0 gives 1, else 0), and
                // a fixed predecessor does the same to the current square. Two unfixed squares are
                // split with 0 for the earlier and 1 for the later. When both are fixed no handler
                // runs, yet the collision is still counted.
                if (preWrapper != null && preWrapper.isCollision(wrapper, 0)) {
                    if (wrapper.mIsFixed) {
                        if (!preWrapper.mIsFixed) {
                            if (preWrapper.getTarget().getDirection() == 0) {
                                preWrapper.getTarget().handler(1);
                            } else {
                                preWrapper.getTarget().handler(0);
                            }
                        }else {
                            preWrapper.mIsFixed = true;
                        }
                    } else if (preWrapper.mIsFixed) {
                        // The earlier one is fixed, so only the later one moves to the other side.
                        wrapper.getTarget().handler(preWrapper.getTarget().getDirection() == 0 ? 1 : 0);
                    } else {
                        preWrapper.getTarget().handler(0);
                        wrapper.getTarget().handler(1);
                    }
                    collisionCount += 1;
                    isMove = true;
                }
                preWrapper = wrapper;
            }
        } while (collisionCount > 0 && i > 0);
        return isMove;
    }



    /************推荐点权重隐藏start*********/

    public static void sortAndHideWithWeight(List<Square> squareList){
        if (squareList == null || squareList.isEmpty()) {
            return;
        }

        // Fresh wrappers are built here, so link and fixed state from sortAndFlipWithBorder's
        // wrappers does not carry over.
        List<DestinationRecommendMarkerWrapper> wrapperList = new ArrayList<>();
        for (Square square : squareList) {
            DestinationRecommendMarkerWrapper wrapper = new DestinationRecommendMarkerWrapper(
                    square);
            wrapperList.add(wrapper);
        }
        // Ranks in reverse of the flip pass: centre markers first, then descending weight, so the
        // first of any colliding group is the one kept. Pairs that are not both recommend markers
        // compare as equal.
        Collections.sort(wrapperList, new Comparator<DestinationRecommendMarkerWrapper >() {
            @Override
            public int compare(DestinationRecommendMarkerWrapper t1,
                               DestinationRecommendMarkerWrapper t2) {
                int flag = 0;
                Square square1 = t1.getTarget();
                Square square2 = t2.getTarget();

                if(square1 instanceof DestinationRecommendMarker &&
                        square2 instanceof DestinationRecommendMarker){
                    final DestinationRecommendMarker rdMarker1 = (DestinationRecommendMarker) square1;
                    final DestinationRecommendMarker rdMarker2 = (DestinationRecommendMarker) square2;
                    if(rdMarker2.isInCenter()){
                        flag = 1;
                    }else{
                        if(rdMarker1.isInCenter()){
                            flag = -1;
                        }else{
                            if(rdMarker1.getAddress().base_info.weight
                                    > rdMarker2.getAddress().base_info.weight){
                                flag = -1;
                            }else if(rdMarker1.getAddress().base_info.weight
                                    < rdMarker2.getAddress().base_info.weight){
                                flag = 1;
                            }
                        }
                    }
                }
                return flag;
            }
        });

        // Each unlinked wrapper becomes a group head and collects every later unlinked wrapper
        // that collides with the head itself, using the margin. Links are set both ways, so
        // collected wrappers are skipped later as heads and as candidates.
        for(int i = 0; i < wrapperList.size(); i++){
            List<DestinationRecommendMarkerWrapper> collisionList = new ArrayList<>();
            DestinationRecommendMarkerWrapper wrapper = wrapperList.get(i);
            collisionList.add(wrapper);
            //确定拽头位置
            if(wrapper.mHitTarget == null){
                for(int j = i + 1; j < wrapperList.size(); j++){
                    DestinationRecommendMarkerWrapper hitWrapper = wrapperList.get(j);
                    if(hitWrapper.mHitTarget == null && wrapper.isCollision(hitWrapper, RECTANGEL_WIDTH_PIXEL)){
                        wrapper.mHitTarget = hitWrapper;
                        hitWrapper.mHitTarget = wrapper;
                        collisionList.add(hitWrapper);
                    }
                }
            }

            // Everything after the head is removed, but only recommend markers; a group of one
            // removes nothing.
            if(collisionList.size() > 1){
                for(int k = 1; k < collisionList.size(); k++){
                    Square hideMarker = collisionList.get(k).getTarget();
                    if(hideMarker instanceof DestinationRecommendMarker){
                        ((DestinationRecommendMarker) hideMarker).removeMarker();
                    }
                }
            }
        }
    }

    public static void sortAndFlipAndHide(List<Square> squareList,final int widthPixel){
        sortAndFlipWithBorder(squareList, widthPixel);
        // While the fence must absorb, the hide pass is skipped, so markers are only flipped,
        // never removed.
        if(!DestinationFenceController.isFenceMustAbsorb()){
            sortAndHideWithWeight(squareList);
        }
    }
    /************推荐点权重隐藏end*********/

}
