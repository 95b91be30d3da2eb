/*
 * OCR alert feedback: the FeedbackParams fields plus whether to show the result.
 */
package com.fendelin.autoid.sdk.scan.scanparams.userfeedback;

/**
 * OCRの確認通知の設定です。
 */
public class OcrAlert extends FeedbackParams {
    public ResultMode resultMode;

    /** 読み取り結果の確認表示 */
    public enum ResultMode {
        DISABLE,
        ENABLE
    }
}
