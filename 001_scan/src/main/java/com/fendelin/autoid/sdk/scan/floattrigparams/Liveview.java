/*
 * Live view switches plus a transparency level; transparent stays null until a caller or a read
 * sets it.
 */
package com.fendelin.autoid.sdk.scan.floattrigparams;

/**
 * ライブビューの設定です。
 */
public class Liveview {
    public boolean mode;
    public Transparent transparent;
    public boolean fullImageArea;
    public boolean focusbar;

    /** 透過 */
    public enum Transparent {
        DISABLE,
        LOW,
        HIGH
    }
}
