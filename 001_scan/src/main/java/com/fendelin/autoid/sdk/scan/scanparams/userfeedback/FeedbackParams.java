/*
 * Sound, vibrator and LED feedback shared by every event in UserFeedback and extended by Success
 * and OcrAlert. pattern is created with the group and holds on and off periods and a repeat count.
 */
package com.fendelin.autoid.sdk.scan.scanparams.userfeedback;

/**
 * 音・バイブレーター・LEDによる通知の設定です。
 */
public class FeedbackParams {
    public SoundType sound;
    public int soundTone;
    public boolean vibrator;
    public Led led;
    public Pattern pattern = new Pattern();

    /** 点灯・鳴動のパターン */
    public static class Pattern {
        public int onPeriod;
        public int offPeriod;
        public int repeatCount;
    }

    /** 音の種類 */
    public enum SoundType {
        NONE,
        BEEP,
        VOICE
    }

    /** LEDの色 */
    public enum Led {
        OFF,
        RED,
        GREEN,
        BLUE
    }
}
