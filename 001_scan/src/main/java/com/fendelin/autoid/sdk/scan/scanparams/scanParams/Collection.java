/*
 * Batch reading: single, accumulate or read-at-once, duplicate rejection, per-read output, code
 * count limits, and search and redundancy timeouts. rejectSameCode round-trips as a boolean in the
 * test.
 */
package com.fendelin.autoid.sdk.scan.scanparams.scanParams;

/**
 * 一括読み取りの設定です。
 */
public class Collection {
    public Method method;
    public boolean rejectSameCode;
    public boolean outputEveryTime;
    public int codeCountAccumulate;
    public int codeCountAccumulateAtOnce;
    public int codeCountReadAtOnce;
    public int searchTimeout;
    public boolean codeCountLimitation;
    public int redundancyTimeout;

    /** 読み取り方法 */
    public enum Method {
        SINGLE,
        ACCUMULATE,
        READ_AT_ONCE
    }
}
