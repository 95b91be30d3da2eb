/*
 * Camera settings for DD models. On such a model, the check of a fresh ScanParams appends
 * camera_type, capture_mode and focus after the common entries.
 */
package com.fendelin.autoid.sdk.scan.scanparams.scanParams;

/**
 * カメラの設定です(DD機種のみ)。
 */
public class Camera {
    public CameraType cameraType;
    public CaptureMode captureMode;
    public Focus focus;
    public boolean cameraAccessOtherThanScanner;

    /** カメラの種類 */
    public enum CameraType {
        REAR,
        FRONT
    }

    /** 撮影モード */
    public enum CaptureMode {
        NORMAL,
        HIGH_SPEED
    }

    /** フォーカス */
    public enum Focus {
        AUTO,
        NEAR,
        FAR
    }
}
