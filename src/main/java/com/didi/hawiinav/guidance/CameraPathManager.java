/*
 * Keeps a queue of path segments that a CameraAnimator consumes. updatePath adds a driven path to
 * the queue: it drops invalid, backward and earlier-than-path-end nodes, recomputes the bearings
 * and spreads the given duration over the segments by distance. pushTarget instead queues a single
 * already-due target and sets hasPendingTarget, so the worker jumps to the last queued node and
 * discards the rest. The anonymous AutoCameraState is the worker's only view of the queue, and
 * every access on either side goes through queueLock. Each change wakes the worker afterwards,
 * outside the lock.
 */
package com.didi.hawiinav.guidance;

import com.didi.map.common.utils.MathUtil;
import com.didi.map.common.utils.TransformUtil;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.auto.MapAutoCameraDescriptor;
import com.didi.navi.core.auto.OnMapAutoCameraExecutor;

import java.util.ArrayList;
import java.util.List;

public class CameraPathManager {

    /**
     * Guarded by queueLock; updatePath swaps in a whole new list rather than editing in place.
     */
    private List<PathNode> pathNodes = new ArrayList<>();
    /**
     * Set by pushTarget; cleared once getOverviewCamera hands out a valid last node.
     */
    private boolean hasPendingTarget;
    private CameraAnimator animator;

    private byte[] queueLock = new byte[0];

    private OnMapAutoCameraExecutor cameraExecutor;

    /**
     * Called from the animator thread; each method takes queueLock so it sees a complete queue
     * swap, never a half-built one.
     */
    private AutoCameraState descriptorProvider = new AutoCameraState() {
        @Override
        public boolean isCameraLocked() {
            synchronized (queueLock) {
                return hasPendingTarget;
            }
        }

        @Override
        public boolean isCameraAnimating() {
            synchronized (queueLock) {
                return pathNodes.size() == 0 ? false : true;
            }
        }

        @Override
        public MapAutoCameraDescriptor getFollowCamera() {
            synchronized (queueLock) {
                if (pathNodes.size() == 0) {
                    return null;
                } else {
                    // While a pushed target is pending, follow requests go through the overview
                    // path, which empties the queue.
                    if (hasPendingTarget) {
                        return getOverviewCamera();
                    } else {
                        // Removes the head even when it is invalid; a null return ends the
                        // worker's polling for this pass.
                        PathNode node = pathNodes.remove(0);
                        if (node == null || node.to == null || node.to.center == null) {
                            return null;
                        } else {
                            return node.to;
                        }
                    }
                }
            }
        }

        @Override
        public MapAutoCameraDescriptor getOverviewCamera() {
            synchronized (queueLock) {
                if (pathNodes.size() == 0) {
                    return null;
                } else {
                    // Only the newest node is kept; everything queued before it is discarded.
                    PathNode node = pathNodes.remove(pathNodes.size() - 1);
                    pathNodes.clear();
                    if (node == null || node.to == null || node.to.center == null) {
                        return null;
                    }
                    // The pending flag stays set if the last node was invalid.
                    hasPendingTarget = false;
                    return node.to;
                }
            }
        }
    };

    public CameraPathManager(OnMapAutoCameraExecutor executor, AutoCameraListener listener) {
        cameraExecutor = executor;
        // The animator's thread starts inside its constructor, so the worker is live as soon as
        // this returns.
        animator = new CameraAnimator(executor, descriptorProvider, listener);
    }

    public void clear() {
        animator.clear();
        synchronized (queueLock) {
            pathNodes.clear();
        }
    }

    public void stop() {
        animator.stopTracking();
    }

    public void notifyWorker() {
        //通知工作线程继续执行当前action的操作
        animator.wakeUp();
    }

    public void pushTarget(MapAutoCameraDescriptor descriptor) {

        if (descriptor == null || descriptor.center == null) {
            return;
        }
        synchronized (queueLock) {
            //添加一个需要pending的target
            descriptor.endTime = System.currentTimeMillis() - 1;

            // Both ends of the segment are the same descriptor, so the segment has no distance.
            PathNode node = new PathNode();
            node.from = descriptor;
            node.to = descriptor;

            // Appended after any queued path; the overview path later takes only this last node.
            this.pathNodes.add(node);
            this.hasPendingTarget = true;
        }

        // Called after leaving queueLock, so the woken worker can read the queue at once.
        notifyWorker();

    }

    public void updatePath(List<MapAutoCameraDescriptor> drivedPath, long duration) {
        // An empty path or a zero duration leaves the queue untouched.
        if (drivedPath == null || drivedPath.size() == 0 || duration == 0) return;

        synchronized (queueLock) {

            MapAutoCameraDescriptor from = null;
            List<PathNode> updateNodes = new ArrayList<PathNode>();

            // Valid nodes still waiting are kept, and the last one's end becomes where the new
            // path starts.
            for (int i = 0; i < pathNodes.size(); i++) {
                PathNode node = pathNodes.get(i);
                if (node == null || node.to == null || node.to.center == null) {
                    continue;
                }
                updateNodes.add(node);
                from = node.to;
            }

            // With nothing waiting, the path starts from the executor's current pose.
            if (from == null && cameraExecutor != null) {
                from = cameraExecutor.getContextParam();
            }

            for (int i = 0; i < drivedPath.size(); i++) {
                MapAutoCameraDescriptor to = drivedPath.get(i);
                if (to == null || to.center == null) {
                    continue;
                }
                PathNode node = new PathNode();
                node.from = from;
                node.to = to;

                // This distance is provisional; assignTimes recomputes it.
                if (from != null && from.center != null) {
                    node.distance = TransformUtil.distanceBetween(from.center.latitude, from.center.longitude, to.center.latitude, to.center.longitude);
                }

                updateNodes.add(node);
                from = node.to;
            }
            //裁剪无用节点
            if (!prunePath(updateNodes)) {
                return;
            }
            //计算各节点的结束时间
            if (!assignTimes(updateNodes, duration)) {
                return;
            }
            // dispatch to worker
            pathNodes.clear();
            pathNodes  = updateNodes;
        }
        notifyWorker();
    }

    /**
     * 裁剪无用节点：
     * 空节点、index＜0节点之前的节点、
     * 倒序节点
     */
    private boolean prunePath(List<PathNode> points) {

        // Returns false for null or empty input; a single node is kept without any checks.
        if (points == null || points.size() < 1) {
            return false;
        }
        if (points != null && points.size() == 1) {
            return true;
        }

        // The last node is the reference; scanning runs backward from it, toward older nodes.
        PathNode baseNode = points.get(points.size() - 1);
        if (baseNode == null || baseNode.to == null || baseNode.to.center == null) {
            return false;
        }

        // Order is checked only while the last index is non-negative; a negative last index skips
        // reordering.
        int previousIndex = baseNode.to.index;
        boolean backwards = false;
        boolean ignore = false;

        for (int i = points.size() - 1; i >= 0; i--) {
            if (ignore) {//index<0节点之前的一段路径都被裁剪掉
                // Every node before a negative-index node is removed, so the path starts at that
                // node.
                points.remove(i);
            } else {
                PathNode node = points.get(i);
                //节点为空或其终点为空，都被裁掉
                if (node == null || node.to == null || node.to.center == null) {
                    points.remove(i);
                    continue;
                }
                if (previousIndex >= 0) {
                    //出现倒序的activepoint
                    if (!backwards) {
                        if (node.to.index >= previousIndex) {
                            backwards = true;
                        }
                        if (!backwards) {
                            previousIndex = node.to.index;
                        }

                    }
                }
                //碰到index<0的节点时，裁剪其前面的点
                if (node.to.index < 0) {
                    // A negative index marks where a path begins; the nodes before it belong to an
                    // earlier path.
                    ignore = true;
                }

            }
        }
        //如果碰到倒序的activepoint则重新排列下路径
        if (backwards) {
            // A forward pass keeps only nodes whose index is no less than the last kept one; e.g.
            // indices 2, 5, 3, 6 keep 2, 5, 6.
            List<PathNode> newList = new ArrayList<PathNode>();
            PathNode prePoint = null;
            for (int i = 0; i < points.size(); i++) {
                PathNode node = points.get(i);
                if (prePoint == null || prePoint.to.index <= node.to.index) {
                    newList.add(node);
                    prePoint = node;
                }
            }
            // The same list is refilled because the caller holds this reference.
            points.clear();
            for (int i = 0; i < newList.size(); i++) {
                points.add(newList.get(i));
            }
        }
        if (points.size() > 0){
            return true;
        }
        return false;
    }

    /**
     * @param duration 需要被切分的时间
     */
    private boolean assignTimes(List<PathNode> nodes, long duration) {
        // Returns false on an empty list, zero duration or an invalid last node; the caller then
        // keeps the old queue.
        if (nodes.size() == 0 || duration == 0) {
            return false;
        }
        PathNode lastNode_s = nodes.get(nodes.size() - 1);
        if (lastNode_s != null && lastNode_s.to != null && lastNode_s.to.center != null) {
        } else {
            return false;
        }

        // The requested final heading is saved before the loop overwrites it with computed
        // bearings.
        float targetRotateAngle = lastNode_s.to.rotateAngle;
        MapAutoCameraDescriptor from = null;

        float totalDistance = 0;

        // Starting pose for the first node that has no from.
        if (cameraExecutor != null) {
            from = cameraExecutor.getContextParam();
        }
        boolean isFirstNodeSwitched = false;
        float firstNodeRotangle = 0.0F;

        for (int i = 0; i < nodes.size(); i++) {

            PathNode node = nodes.get(i);//计算每个点之间的距离
            if (node == null) {
                continue;
            }
            //计算即将走的距离，
            if (node.from == null || node.from.center == null) {
                // A node with no start borrows the previous end, or the executor's pose for the
                // first node.
                node.from = from;
                if (node.from == null || node.from.center == null) {
                    node.distance = 0;
                    continue;
                }
            }
            if (node.to == null || node.to.center == null) {
                node.distance = 0;
                continue;
            }

            //如果新点跟旧点没有位移完全不动，认为是同一个位置
            if (node.to.center.equals(node.from.center)) {
                node.distance = 0;
            } else {
                node.distance = TransformUtil.distanceBetween(node.from.center.latitude, node.from.center.longitude, node.to.center.latitude, node.to.center.longitude);
                // Under 10 units of distance the bearing is unreliable, so the heading is
                // inherited: from the previous node, or from the start pose for a first node that
                // starts at the executor's pose.
                if (node.distance < 10) {
                    if (isFirstNodeSwitched) {
                        node.to.rotateAngle = firstNodeRotangle;
                    } else {
                        if (node.from.equals(from)) {
                            node.to.rotateAngle = node.from.rotateAngle;
                        } else {
                            node.to.rotateAngle = calcBearing(node.from.center, node.to.center);
                        }
                    }
                } else {
                    node.to.rotateAngle = calcBearing(node.from.center, node.to.center);
                }
                // Only moving segments count toward the total used to share out the time.
                totalDistance = (float) (totalDistance + node.distance);
            }
            from = node.to;

            // Holds the heading of the last node processed, which short segments inherit.
            isFirstNodeSwitched = true;
            firstNodeRotangle = node.to.rotateAngle;
        }

        // If the computed bearings changed the final heading, a zero-distance node is added that
        // turns on the spot back to the requested angle.
        if (targetRotateAngle != lastNode_s.to.rotateAngle) {
            PathNode node = new PathNode();
            node.from = lastNode_s.to;
            node.to = node.from.clone();
            node.to.rotateAngle = targetRotateAngle;
            node.distance = 0;
            nodes.add(node);
        }

        PathNode lastNode = nodes.get(nodes.size() - 1);

        long rotUseTime = 0;

        // An in-place turn costs 4 ms per degree of the shortest turn; e.g. 45° takes 180 ms.
        if (lastNode != null && lastNode.distance == 0 && lastNode.from != null && lastNode.to != null &&
                lastNode.from.rotateAngle != lastNode.to.rotateAngle) {
            rotUseTime = (long) (Math.abs(MathUtil.calShortestAngleDistance(lastNode.to.rotateAngle - lastNode.from.rotateAngle)) * 4.0);
        }
        //扣除旋转角度需要的时间后剩余的时间
        long rotateTime = duration - rotUseTime;

        long currentTime = System.currentTimeMillis();

        // End times add up from now, each share proportional to distance; e.g. 1000 ms over
        // distances 30 and 70 gives now+300 and now+1000. A zero total makes every node due now.
        for (int i = 0; i < nodes.size(); i++) {
            PathNode node = nodes.get(i);
            if (totalDistance == 0) {
                node.to.endTime = currentTime;
            } else {
                node.to.endTime = currentTime + (long) (rotateTime * node.distance / totalDistance);
            }
            currentTime = node.to.endTime;
        }
        if (rotUseTime > 0) {
            // The turn time is added only to the last node, so the turn happens after the
            // movement.
            lastNode.to.endTime += rotUseTime;
        }
        return true;
    }




    /**
     * One segment of the queue: the descriptor it starts from, the descriptor it ends at and the
     * distance between their centers.
     */
    private class PathNode {
        public MapAutoCameraDescriptor from;
        public MapAutoCameraDescriptor to;
        public double distance;
    }


    /**
     * Same formula as BearingUtil.calcBearing: the flat offset converted to degrees clockwise from
     * north.
     */
    public float calcBearing(LatLng latLng1, LatLng latLng2) {
        if (latLng1 == null || latLng2 == null) return 0f;
        double bearingL = Math.atan2(latLng2.latitude - latLng1.latitude, latLng2.longitude - latLng1.longitude);// 计算角度
        return  (float) (90 - (bearingL / Math.PI * 180));// 转换成角度
    }

}
