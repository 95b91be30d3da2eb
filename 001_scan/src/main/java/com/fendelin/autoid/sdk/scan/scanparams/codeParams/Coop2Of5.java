/*
 * Coop 2 of 5 length limits, margin check level and decode match count.
 */
package com.fendelin.autoid.sdk.scan.scanparams.codeParams;

/**
 * Coop2Of5の読み取り設定です。
 */
public class Coop2Of5 {
    public int minLength;
    public int maxLength;
    public ClassMarginCheck marginCheck;
    public int decodeMatchCount;
}
