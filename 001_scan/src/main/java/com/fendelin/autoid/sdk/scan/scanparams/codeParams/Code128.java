/*
 * Code128 settings. The example stores a filled group and reads it back into a fresh one; on the
 * test's 4D model, a fresh group's check yields three entries.
 */
package com.fendelin.autoid.sdk.scan.scanparams.codeParams;

/**
 * Code128の読み取り設定です。
 */
public class Code128 {
    public int minLength;
    public int maxLength;
    public int separatorCode;
    public DecodeType type;
    public ClassMarginCheck marginCheck;
    public int decodeMatchCount;
    /** 4D機種のみ */
    public ClassDecodeLevel decodeLevel;

    /** 読み取り対象 */
    public enum DecodeType {
        CODE128,
        GS1_128,
        CODE128_AND_GS1_128
    }

    /** デコードレベル */
    public enum ClassDecodeLevel {
        NORMAL,
        HIGH
    }
}
