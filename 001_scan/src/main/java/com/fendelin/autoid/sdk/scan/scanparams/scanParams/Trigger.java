/*
 * Trigger settings; handsFreeMode is created with the group. TriggerMode numbers jump from 3 to 6,
 * so MULTI_READ is the fifth constant but has value 6. In the test, a stored 6 reads as MULTI_READ
 * and a stored 4 as NORMAL.
 */
package com.fendelin.autoid.sdk.scan.scanparams.scanParams;

/**
 * トリガーの設定です。
 */
public class Trigger {
    public TriggerMode triggerMode;
    public int scannerTimeout;
    public int scannerRendencyTimeout;
    public HandsFreeMode handsFreeMode = new HandsFreeMode();

    /** ハンズフリー(プレゼンテーション)読み取り */
    public static class HandsFreeMode {
        public int redundancyTimeout;
    }

    /** トリガーモード。サービスにはgetValue()の値で渡します。 */
    public enum TriggerMode {
        NORMAL(0),
        CONTINUOUS(1),
        TOGGLE(2),
        PRESENTATION(3),
        MULTI_READ(6);

        private final int mValue;

        TriggerMode(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }
}
