package com.didi.dqr.task.base;

/** The kinds of step in the QR decoding pipeline. */
public enum DqrTaskType {
    TASK_TRANSFORM
}
