/*
 * Margin check levels, read back by position: 1 gives LEVEL1, and out-of-range numbers give
 * DISABLE.
 */
package com.fendelin.autoid.sdk.scan.scanparams.codeParams;

/**
 * マージンチェックのレベルです。
 */
public enum ClassMarginCheck {
    DISABLE,
    LEVEL1,
    LEVEL2,
    LEVEL3
}
