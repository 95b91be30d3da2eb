/*
 * Postal code length limits plus switches for the two postal symbologies.
 */
package com.fendelin.autoid.sdk.scan.scanparams.codeParams;

/**
 * 郵便コードの読み取り設定です。
 */
public class Postal {
    public int minLength;
    public int maxLength;
    public boolean intelligentMailBarcodes;
    public boolean japanPostCodes;
}
