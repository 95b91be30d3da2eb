/*
 * Code93 length limits, margin check level and decode match count.
 */
package com.fendelin.autoid.sdk.scan.scanparams.codeParams;

/**
 * Code93の読み取り設定です。
 */
public class Code93 {
    public int minLength;
    public int maxLength;
    public ClassMarginCheck marginCheck;
    public int decodeMatchCount;
}
