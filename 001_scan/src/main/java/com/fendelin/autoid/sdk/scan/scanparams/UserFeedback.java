/*
 * Feedback for success, OCR alert, error, data send and trigger events, all in the FeedbackParams
 * shape; success also carries image output, and ocrAlert a result mode.
 */
package com.fendelin.autoid.sdk.scan.scanparams;

import com.fendelin.autoid.sdk.scan.scanparams.userfeedback.FeedbackParams;
import com.fendelin.autoid.sdk.scan.scanparams.userfeedback.ImageOutput;
import com.fendelin.autoid.sdk.scan.scanparams.userfeedback.OcrAlert;

/**
 * 読み取り時の通知設定です。入れ子の設定はフィールドの初期化で生成します。
 */
public class UserFeedback {
    public Success success = new Success();
    public OcrAlert ocrAlert = new OcrAlert();
    public FeedbackParams error = new FeedbackParams();
    public FeedbackParams dataSend = new FeedbackParams();
    public FeedbackParams trigger = new FeedbackParams();

    /** 読み取り成功時の通知。画像の出力設定を持ちます。 */
    public static class Success extends FeedbackParams {
        /**
         * Created with Success, so a fresh UserFeedback reaches success.image.save; the test reads
         * DISABLE there from an empty service.
         */
        public ImageOutput image = new ImageOutput();
    }
}
