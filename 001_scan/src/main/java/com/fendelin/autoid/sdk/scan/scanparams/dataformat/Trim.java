/*
 * Cuts decoded data: a mode plus a start position and length, both defaulting to 0.
 */
package com.fendelin.autoid.sdk.scan.scanparams.dataformat;

/**
 * 読み取りデータの切り出し設定です。
 */
public class Trim {
    public TrimMode trimMode;
    public int startPosition;
    public int length;

    /** 切り出し方法 */
    public enum TrimMode {
        DISABLE,
        FROM_START,
        FROM_END
    }
}
