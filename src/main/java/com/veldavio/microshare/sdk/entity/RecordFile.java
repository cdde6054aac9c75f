/*
 * Serializable bean for one recorded file: its name, start and end times, and a numeric type code.
 * The fields are public and are also reachable through plain getters and setters, and toString
 * prints all four for logging.
 */
package com.veldavio.microshare.sdk.entity;

import java.io.Serializable;

public class RecordFile implements Serializable {
    public String fileName;
    public long startTime;
    public long endTime;
    public int fileType;

    public long getEndTime() {
        return endTime;
    }

    public String getFileName() {
        return fileName;
    }

    public int getFileType() {
        return fileType;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;

    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order inside braces, with the name in single quotes; a
        // null name prints as null.
        return "RecordFile{" +
               "fileName='" + fileName + '\'' +
               ", startTime=" + startTime +
               ", endTime=" + endTime +
               ", fileType=" + fileType +
               '}';
    }
}
