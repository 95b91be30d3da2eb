/*
 * Calls the SDK makes on the scan manager service: checks of one value or of a whole update list,
 * typed reads by key, and beginEdit/endEdit around edits. Every call may throw RemoteException,
 * which callers must catch or pass on.
 */
package com.fendelin.autoid.sdk.scan;

import android.os.RemoteException;

import com.fendelin.autoid.sdk.scan.scanparams.UpdateParam;

import java.util.List;

/**
 * 端末のスキャンマネージャーサービスのインターフェースです。
 * 呼び出し側がサービスに接続し、setServiceで渡します。
 */
public interface IScanManagerService {

    /** 整数の設定値が有効な場合はtrueを返す。 */
    boolean checkIntParam(String key, int value) throws RemoteException;

    /** 文字列の設定値が有効な場合はtrueを返す。 */
    boolean checkStringParam(String key, String value) throws RemoteException;

    /** 無効な設定値のキーを返す。 */
    List<String> checkParams(List<UpdateParam> params) throws RemoteException;

    /**
     * Reads take the same key strings used in UpdateParam.
     */
    int getIntParam(String key) throws RemoteException;

    boolean getBooleanParam(String key) throws RemoteException;

    String getStringParam(String key) throws RemoteException;

    /** 設定の編集を開始する。開始できない場合はfalseを返す。 */
    boolean beginEdit() throws RemoteException;

    /** 設定の編集を終了する。 */
    void endEdit() throws RemoteException;
}
