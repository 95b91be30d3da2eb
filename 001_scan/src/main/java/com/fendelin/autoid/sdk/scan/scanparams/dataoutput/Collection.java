/*
 * Output of batch-read data: ordering strings, the separator between codes, a custom separator
 * character and a delay between codes.
 */
package com.fendelin.autoid.sdk.scan.scanparams.dataoutput;

/**
 * 一括読み取りデータの出力設定です。
 */
public class Collection {
    public String order;
    public String subOrder;
    public CodeSeparator separator;
    public String anyCharacter;
    public int interDelay;

    /** コード間の区切り */
    public enum CodeSeparator {
        NONE,
        ENTER,
        TAB,
        ANY_CHARACTER
    }
}
