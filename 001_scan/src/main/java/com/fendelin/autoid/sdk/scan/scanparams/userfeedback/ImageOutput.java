/*
 * Whether to save the read image; a read from an empty service gives DISABLE.
 */
package com.fendelin.autoid.sdk.scan.scanparams.userfeedback;

/**
 * 読み取り画像の出力設定です(DD機種のみ)。
 */
public class ImageOutput {
    public Save save;

    /** 画像の保存 */
    public enum Save {
        DISABLE,
        ENABLE
    }
}
