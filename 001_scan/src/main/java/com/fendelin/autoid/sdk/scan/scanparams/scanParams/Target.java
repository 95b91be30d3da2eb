/*
 * Which codes the aimer selects, the decode area, a scanning format string and a read distance for
 * 4D models. AimerTarget's numbers 0 to 2 match the constants' positions, and the test checks read
 * distance only on a 4D model.
 */
package com.fendelin.autoid.sdk.scan.scanparams.scanParams;

/**
 * 読み取り対象の設定です。
 */
public class Target {
    public AimerTarget aimerTarget;
    public DecodeArea decodeArea;
    public String scanningFormat;
    /** 4D機種のみ */
    public ReadDistance readDistance;

    /** エイマーの対象。サービスにはgetValue()の値で渡します。 */
    public enum AimerTarget {
        ALL(0),
        CENTER(1),
        NEAREST_CENTER(2);

        private final int mValue;

        AimerTarget(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /** デコード範囲 */
    public enum DecodeArea {
        FULL,
        CENTER
    }

    /** 読み取り距離 */
    public enum ReadDistance {
        NORMAL,
        NEAR,
        FAR
    }
}
