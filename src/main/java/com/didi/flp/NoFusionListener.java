/*
 * Callback interface that fusion logic uses to report it cannot fuse.
 */
package com.didi.flp;

/*
    该类用于用户回调Fusion中的逻辑状态，如不能进行定位融合等
 */
public interface NoFusionListener {
    void onCanNotFusion();
}
