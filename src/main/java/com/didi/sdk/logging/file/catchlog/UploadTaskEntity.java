/*
 * Describes one slice of a zip upload: task id, user phone, zip path, catch type, slice id and a
 * start/end position pair. UnSuccessTaskSaver stores it as JSON and continueAsynUpload resends it,
 * and both steps are gated on isLegal.
 */
package com.didi.sdk.logging.file.catchlog;

import android.text.TextUtils;

public class UploadTaskEntity {
    private String taskId;
    private String phone;
    private String zipFileName;
    private int catchType;
    private int sliceid;
    private long startPos;
    private long endPos;

    public UploadTaskEntity(String taskId, String phone, String zipFileName,
                              int catchType, int sliceid, long startPos, long endPos) {
        this.taskId = taskId;
        this.phone = phone;
        this.zipFileName = zipFileName;
        this.catchType = catchType;
        this.sliceid = sliceid;
        this.startPos = startPos;
        this.endPos = endPos;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getZipFileName() {
        return zipFileName;
    }

    public void setZipFileName(String zipFileName) {
        this.zipFileName = zipFileName;
    }

    public int getCatchType() {
        return catchType;
    }

    public void setCatchType(int catchType) {
        this.catchType = catchType;
    }

    public int getSliceid() {
        return sliceid;
    }

    public void setSliceid(int sliceid) {
        this.sliceid = sliceid;
    }

    public long getStartPos() {
        return startPos;
    }

    public void setStartPos(long startPos) {
        this.startPos = startPos;
    }

    public long getEndPos() {
        return endPos;
    }

    public void setEndPos(long endPos) {
        this.endPos = endPos;
    }

    /**
     * Requires all three strings to be non-empty and 0 <= startPos < endPos; endPos > 0 then
     * follows from that pair. For example, (0, 1024) is legal, while (0, 0) and (-1, 10) are not.
     * catchType and sliceid are not checked.
     */
    public boolean isLegal() {
        return !TextUtils.isEmpty(taskId)
                && !TextUtils.isEmpty(phone)
                && !TextUtils.isEmpty(zipFileName)
                && startPos >= 0 && endPos > 0 && startPos < endPos;
    }

    @Override
    public String toString() {
        // Lists every field, the phone number included.
        return "UploadTaskEntity{" +
                "taskId='" + taskId + '\'' +
                ", phone='" + phone + '\'' +
                ", zipFileName='" + zipFileName + '\'' +
                ", catchType=" + catchType +
                ", sliceid=" + sliceid +
                ", startPos=" + startPos +
                ", endPos=" + endPos +
                '}';
    }
}
