/*
 * Decoder settings for inversion, illumination, scanning level, filtering and a check count. Only
 * IlluminationLed carries explicit numbers.
 */
package com.fendelin.autoid.sdk.scan.scanparams.scanParams;

/**
 * デコーダーの設定です。
 */
public class Decoder {
    public ColorInversion colorInversion;
    public MirrorInversion mirrorInversion;
    public IlluminationLed illuminationLed;
    public ScanningLevel scanningLevel;
    public FilterSetting filterSetting;
    public int checkCount;

    /** 白黒反転 */
    public enum ColorInversion {
        /**
         * Has AUTO_QR_DM, which Ocr.ColorInversion lacks; the two are separate types.
         */
        NORMAL,
        INVERSION,
        AUTO,
        AUTO_QR_DM
    }

    /** 鏡像反転 */
    public enum MirrorInversion {
        NORMAL,
        MIRROR,
        AUTO
    }

    /** 照明LED。サービスにはgetValue()の値で渡し、読み出しは順番で戻します。 */
    public enum IlluminationLed {
        OFF(0),
        ON(1),
        AUTO(2);

        /**
         * Values 0, 1 and 2 equal the constants' positions, so writing by value and reading by
         * position agree: a stored 2 reads back as AUTO.
         */
        private final int mValue;

        IlluminationLed(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /** 読み取りレベル */
    public enum ScanningLevel {
        NORMAL,
        HIGH
    }

    /** フィルター */
    public enum FilterSetting {
        NONE,
        SMOOTHING,
        SHARPENING
    }
}
