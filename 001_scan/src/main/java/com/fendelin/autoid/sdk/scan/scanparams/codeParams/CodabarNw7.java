/*
 * Codabar (NW7) settings: length limits, check digit method and reporting, start/stop output, CLSI
 * conversion, margin check and match count. On the test's 4D and DD model, the check of a fresh
 * group yields three entries.
 */
package com.fendelin.autoid.sdk.scan.scanparams.codeParams;

/**
 * Codabar(NW7)の読み取り設定です。
 */
public class CodabarNw7 {
    public int minLength;
    public int maxLength;
    public CheckDigitType checkDigitType;
    public boolean reportCheckDigit;
    public ReportStartStopCode reportStartStopCode;
    public boolean clsiConversion;
    public ClassMarginCheck marginCheck;
    public int decodeMatchCount;

    /** チェックデジットの種類 */
    public enum CheckDigitType {
        NONE,
        MODULUS16,
        MODULUS11,
        MODULUS10_WEIGHT2,
        MODULUS10_WEIGHT3
    }

    /** スタート/ストップコードの出力 */
    public enum ReportStartStopCode {
        DISABLE,
        LOWER_CASE,
        UPPER_CASE
    }
}
