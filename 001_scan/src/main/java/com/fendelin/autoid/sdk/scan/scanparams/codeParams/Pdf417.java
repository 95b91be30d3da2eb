/*
 * PDF417 and MicroPDF417 settings. decodeLevel and checkCodewordNum apply to 4D models, and on
 * such a model the check of a fresh group includes code_params_pdf417_decode_level.
 */
package com.fendelin.autoid.sdk.scan.scanparams.codeParams;

/**
 * PDF417の読み取り設定です。
 */
public class Pdf417 {
    public int minLength;
    public int maxLength;
    public DecodeType type;
    /** 4D機種のみ */
    public ClassDecodeLevel decodeLevel;
    /** 4D機種のみ */
    public boolean checkCodewordNum;

    /** 読み取り対象 */
    public enum DecodeType {
        PDF417,
        MICRO_PDF417,
        PDF417_AND_MICRO_PDF417
    }

    /** デコードレベル */
    public enum ClassDecodeLevel {
        NORMAL,
        HIGH
    }
}
