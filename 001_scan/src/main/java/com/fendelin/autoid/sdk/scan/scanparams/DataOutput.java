/*
 * Groups the three output channels: key strokes, batch collection and intents. This Collection is
 * the dataoutput one, not scanParams.Collection, and all three are created with the group.
 */
package com.fendelin.autoid.sdk.scan.scanparams;

import com.fendelin.autoid.sdk.scan.scanparams.dataoutput.Collection;
import com.fendelin.autoid.sdk.scan.scanparams.dataoutput.IntentOutput;
import com.fendelin.autoid.sdk.scan.scanparams.dataoutput.KeyStrokeOutput;

/**
 * データの出力設定です。入れ子の設定はフィールドの初期化で生成します。
 */
public class DataOutput {
    public KeyStrokeOutput keyStrokeOutput = new KeyStrokeOutput();
    public Collection collection = new Collection();
    public IntentOutput intentOutput = new IntentOutput();
}
