/*
 * Which composite components to read with GS1-128; type starts null.
 */
package com.fendelin.autoid.sdk.scan.scanparams.codeParams;

/**
 * コンポジット(GS1-128)の読み取り設定です。
 */
public class CompositeGs1_128 {
    public DecodeType type;

    /** 読み取り対象 */
    public enum DecodeType {
        CC_AB,
        CC_C,
        CC_ABC
    }
}
