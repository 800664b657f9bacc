package com.didi.dqr.task.base;

/** One step of the QR decoding pipeline: it takes the previous step's data and gives its own. */
public abstract class DqrTask {

    public abstract DqrTaskType getTaskType();

    public abstract DqrTaskData run(DqrTaskData prevData);
}
