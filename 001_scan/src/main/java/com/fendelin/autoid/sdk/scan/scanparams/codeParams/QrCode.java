/*
 * QR Code settings with Micro QR and ECI switches. GS1Type maps DISABLE to 0 and GS1_ONLY to 2
 * through getValue, separately from the Datamatrix type of the same name.
 */
package com.fendelin.autoid.sdk.scan.scanparams.codeParams;

/**
 * QrCodeの読み取り設定です。
 */
public class QrCode {
    public int minLength;
    public int maxLength;
    public GS1Type gs1type;
    public boolean microQr;
    public boolean eci;
    /** 4D機種のみ */
    public boolean relaxMisreadCheck;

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
