/*
 * MaxiCode length limits; both default to 0.
 */
package com.fendelin.autoid.sdk.scan.scanparams.codeParams;

/**
 * Maxiの読み取り設定です。
 */
public class Maxi {
    public int minLength;
    public int maxLength;
}
