/*
 * OCR detection tuning: confidence boundaries, colour inversion, camera, rotation, character
 * layout switches and a speed or accuracy mode. It reuses enums declared in Ocr, and
 * confidenceLevel is created with the group.
 */
package com.fendelin.autoid.sdk.scan.scanparams.ocr;

import com.fendelin.autoid.sdk.scan.scanparams.codeParams.Ocr;

/**
 * OCRの検出設定です。
 */
public class OcrDetection {
    public ConfidenceLevel confidenceLevel = new ConfidenceLevel();
    /**
     * Ocr.ColorInversion, not Decoder.ColorInversion, so AUTO_QR_DM is not available here.
     */
    public Ocr.ColorInversion colorInversion;
    public String validCamera;
    public Ocr.StringRotation stringRotation;
    public boolean heightVariation;
    public Ocr.BackgroundIrregularLevel backgroundIrregularLevel;
    public boolean noMarginAtTopOrBottom;
    public boolean charactersCrossingOverLines;
    public boolean horizontallyContactingCharacters;
    public boolean verticallyContactingCharacters;
    public Mode mode;

    /** 信頼度の境界 */
    public static class ConfidenceLevel {
        public int successAlertBoundary;
        public int alertFailureBoundary;
    }

    /** 検出モード */
    public enum Mode {
        STANDARD,
        HIGH_SPEED,
        HIGH_ACCURACY
    }
}
