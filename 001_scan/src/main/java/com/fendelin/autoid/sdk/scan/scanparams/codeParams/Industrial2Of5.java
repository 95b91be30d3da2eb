/*
 * Industrial 2 of 5 length limits, check digit verification and reporting, margin check and match
 * count.
 */
package com.fendelin.autoid.sdk.scan.scanparams.codeParams;

/**
 * Industrial2Of5の読み取り設定です。
 */
public class Industrial2Of5 {
    public int minLength;
    public int maxLength;
    public boolean verifyCheckDigit;
    public boolean reportCheckDigit;
    public ClassMarginCheck marginCheck;
    public int decodeMatchCount;
}
