package com.didi.dqr.task.base;

/** What one step of the QR decoding pipeline hands to the next. */
public class DqrTaskData {
}
