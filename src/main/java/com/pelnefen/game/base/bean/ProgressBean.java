/*
 * Immutable snapshot: the percent is worked out once in the constructor, and there are no setters.
 */
package com.pelnefen.game.base.bean;

/**
 * One upload progress step: bytes written so far, the expected total, and the percent.
 */
public class ProgressBean {
    private long progress;
    private long totalBytesWritten;
    private long totalBytesExpectedToWrite;

    /**
     * Integer division floors the percent. For example, 512 of 2048 bytes gives 51200 / 2048 = 25,
     * and 2047 of 2048 gives 99, so 100 appears only once all bytes are written.
     */
    public ProgressBean(long totalBytesWritten, long totalBytesExpectedToWrite) {
        this.totalBytesWritten = totalBytesWritten;
        this.totalBytesExpectedToWrite = totalBytesExpectedToWrite;
        // An unknown (-1) or not yet read (0) length gives 0 percent.
        this.progress = totalBytesExpectedToWrite > 0 ? totalBytesWritten * 100 / totalBytesExpectedToWrite : 0;
    }

    public long getProgress() {
        return progress;
    }

    public long getTotalBytesWritten() {
        return totalBytesWritten;
    }

    public long getTotalBytesExpectedToWrite() {
        return totalBytesExpectedToWrite;
    }
}
