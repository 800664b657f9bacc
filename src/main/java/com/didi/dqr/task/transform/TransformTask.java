/*
 * Declares a DqrTask that reports the TASK_TRANSFORM type and whose run step ignores the previous
 * data and returns null.
 */
package com.didi.dqr.task.transform;

import com.didi.dqr.task.base.DqrTask;
import com.didi.dqr.task.base.DqrTaskData;
import com.didi.dqr.task.base.DqrTaskType;

public class TransformTask extends DqrTask {
    @Override
    public DqrTaskType getTaskType() {
        return DqrTaskType.TASK_TRANSFORM;
    }

    @Override
    public DqrTaskData run(DqrTaskData prevData) {
        return null;
    }
}
