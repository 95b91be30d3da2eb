/*
 * Key stroke output: on or off, the terminator after each read, the delay between key events,
 * delivery as key events or text input, and a conversion string.
 */
package com.fendelin.autoid.sdk.scan.scanparams.dataoutput;

/**
 * キーストローク出力の設定です。
 */
public class KeyStrokeOutput {
    public boolean enabled;
    public Terminator terminator;
    public int keyEventDelay;
    public DeliveryType deliveryType;
    public String keyEventConversion;

    /** 終端文字 */
    public enum Terminator {
        NONE,
        ENTER,
        TAB,
        SPACE
    }

    /** 出力方法 */
    public enum DeliveryType {
        KEY_EVENT,
        TEXT_INPUT
    }
}
