/*
 * Intent output: on or off, the intent's action, category, component and class, the delivery
 * method, and extra keys for code type, raw data and data.
 */
package com.fendelin.autoid.sdk.scan.scanparams.dataoutput;

/**
 * インテント出力の設定です。
 */
public class IntentOutput {
    public boolean enabled;
    public String action;
    public String category;
    public String component;
    public String className;
    public DeliveryType deliveryType;
    public String keyCodeType;
    public String keyRawData;
    public String keyData;

    /** 送信方法 */
    public enum DeliveryType {
        BROADCAST,
        START_ACTIVITY,
        START_SERVICE
    }
}
