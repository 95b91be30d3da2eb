/*
 * Top-level scan settings: trigger, target, batch collection, decoder, aimer and camera, each
 * created with the group. The tests expect a fresh group to report ten unset fields. On 4D models
 * the read distance is added, and on DD models three camera fields.
 */
package com.fendelin.autoid.sdk.scan.scanparams;

import com.fendelin.autoid.sdk.scan.scanparams.scanParams.Camera;
import com.fendelin.autoid.sdk.scan.scanparams.scanParams.Collection;
import com.fendelin.autoid.sdk.scan.scanparams.scanParams.Decoder;
import com.fendelin.autoid.sdk.scan.scanparams.scanParams.Target;
import com.fendelin.autoid.sdk.scan.scanparams.scanParams.Trigger;

/**
 * スキャンの設定です。入れ子の設定はフィールドの初期化で生成します。
 */
public class ScanParams {
    public Trigger trigger = new Trigger();
    public Target target = new Target();
    public Collection collection = new Collection();
    public Decoder decoder = new Decoder();
    public Aimer aimer = new Aimer();
    public Camera camera = new Camera();

    /** エイマーの設定 */
    public static class Aimer {
        public int aimerTimeout;
        /** DD機種のみ */
        public boolean aimerLed;
    }
}
