/*
 * ITF settings with the same fields as Industrial2Of5: length limits, check digit flags, margin
 * check and match count.
 */
package com.fendelin.autoid.sdk.scan.scanparams.codeParams;

/**
 * Itfの読み取り設定です。
 */
public class Itf {
    public int minLength;
    public int maxLength;
    public boolean verifyCheckDigit;
    public boolean reportCheckDigit;
    public ClassMarginCheck marginCheck;
    public int decodeMatchCount;
}
