/*
 * Code39 settings. With minLength -1 and marginCheck DISABLE, the check reports only
 * code_params_code39_min_length, so a negative length counts as unset.
 */
package com.fendelin.autoid.sdk.scan.scanparams.codeParams;

/**
 * Code39の読み取り設定です。
 */
public class Code39 {
    public int minLength;
    public int maxLength;
    public boolean verifyCheckDigit;
    public boolean reportCheckDigit;
    public boolean reportStartStopCode;
    public boolean fullAsciiConversion;
    public ClassMarginCheck marginCheck;
    public int decodeMatchCount;
    /** 4D機種のみ */
    public ClassDecodeLevel decodeLevel;

    /** デコードレベル */
    public enum ClassDecodeLevel {
        NORMAL,
        HIGH
    }
}
