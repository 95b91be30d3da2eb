/*
 * One key with one typed value for the service. Each constructor sets only its own value field, so
 * the others keep Java defaults (false, 0, 0.0f, null), and a reader must know which type the key
 * holds.
 */
package com.fendelin.autoid.sdk.scan.scanparams;

/**
 * 更新するパラメータ1件です。キーと、その型の値を持ちます。
 */
public class UpdateParam {
    public String key;
    public boolean boolValue;
    public int intValue;
    public float floatValue;
    public String stringValue;

    public UpdateParam(String key, boolean value) {
        this.key = key;
        this.boolValue = value;
    }

    public UpdateParam(String key, int value) {
        this.key = key;
        this.intValue = value;
    }

    public UpdateParam(String key, float value) {
        this.key = key;
        this.floatValue = value;
    }

    public UpdateParam(String key, String value) {
        this.key = key;
        this.stringValue = value;
    }
}
