/*
 * Float trigger settings grouped as live view mode, position and size; the nested groups are
 * created with the parent, so callers can set their fields without null checks.
 */
package com.fendelin.autoid.sdk.scan.floattrigparams;

/**
 * フロートトリガの設定です。入れ子の設定はフィールドの初期化で生成します。
 */
public class FloattrigParams {
    public Liveview liveview = new Liveview();
    public LiveviewPosition liveviewPosition = new LiveviewPosition();
    public LiveviewSize liveviewSize = new LiveviewSize();

    /** ライブビューの位置 */
    public static class LiveviewPosition {
        public int top;
        public int left;
    }

    /** ライブビューの大きさ */
    public static class LiveviewSize {
        public int height;
        public int width;
    }
}
