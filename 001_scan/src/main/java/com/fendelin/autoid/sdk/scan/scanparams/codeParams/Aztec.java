/*
 * Aztec length limits; both default to 0.
 */
package com.fendelin.autoid.sdk.scan.scanparams.codeParams;

/**
 * Aztecの読み取り設定です。
 */
public class Aztec {
    public int minLength;
    public int maxLength;
}
