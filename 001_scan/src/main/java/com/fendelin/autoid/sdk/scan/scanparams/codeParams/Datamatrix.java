/*
 * Data Matrix settings. GS1Type carries its own service number, so DISABLE is 0 and GS1_ONLY is 2,
 * and in the test a stored 2 reads back as GS1_ONLY.
 */
package com.fendelin.autoid.sdk.scan.scanparams.codeParams;

/**
 * Datamatrixの読み取り設定です。
 */
public class Datamatrix {
    public int minLength;
    public int maxLength;
    public boolean rectangular;
    public GS1Type gs1type;
    public boolean eci;
    public boolean dmre;

    /** GS1の扱い。サービスにはgetValue()の値で渡します。 */
    public enum GS1Type {
        DISABLE(0),
        GS1_ONLY(2);

        private final int mValue;

        GS1Type(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }
}
