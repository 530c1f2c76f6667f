/*
 * Starts the OAID lookup through MdidSdkHelper and reports the outcome to App. Init error codes
 * returned at once mark OAID as unsupported together with the code, while the OnSupport callback
 * records the support flag and hands the OAID to the AppIdsUpdater given at construction.
 */
package com.obrirex.application;

import android.content.Context;

import com.bun.miitmdid.core.ErrorCode;
import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

public class MiitHelper implements IIdentifierListener {

    private AppIdsUpdater _listener;

    public MiitHelper(AppIdsUpdater callback) {
        _listener = callback;
    }
    /**
     * 获取oaid
     */

    public void getDeviceIds(Context cxt) {

        // Every init error code tested below, including INIT_ERROR_RESULT_DELAY, sets support to
        // false with that code; any other code leaves the flag alone, and a later OnSupport call
        // can still overwrite it.
        long timeStart = System.currentTimeMillis();
        //记录开始时间
        int errCode = CallFromReflect(cxt);
        //通过反射调用
        long timeGetIds = System.currentTimeMillis();
        //记录结束时间

        if (errCode == ErrorCode.INIT_ERROR_MANUFACTURER_NOSUPPORT) {
            //不支持的设备厂商
            App.setIsSupportOaid(false, errCode);
        } else if (errCode == ErrorCode.INIT_ERROR_DEVICE_NOSUPPORT) {
            //不支持的设备
            App.setIsSupportOaid(false, errCode);
        } else if (errCode == ErrorCode.INIT_ERROR_LOAD_CONFIGFILE) {
            //加载配置文件出错
            App.setIsSupportOaid(false, errCode);

        } else if (errCode == ErrorCode.INIT_ERROR_RESULT_DELAY) {
            //获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程
            App.setIsSupportOaid(false, errCode);
        } else if (errCode == ErrorCode.INIT_HELPER_CALL_ERROR) {
            //反射调用出错
            App.setIsSupportOaid(false, errCode);
        }
    }

    /**
     * 通过反射调用获取oaid
     */
    private int CallFromReflect(Context cxt) {
        // Passes this object as the listener, so the SDK's result arrives in OnSupport.
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    /**
     * 直接调用oaid sdk获取oaid
     */
    private int DirectCall(Context cxt) {
        MdidSdk sdk = new MdidSdk();
        return sdk.InitSdk(cxt, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // A null supplier returns before anything is recorded, so neither the support flag nor the
        // OAID changes.
        if (_supplier == null) {
            return;
        }

        App.setIsSupportOaid(isSupport);
        // The OAID is read before shutDown, which releases the supplier afterwards.
        String oaid = _supplier.getOAID();

        //使用完OAID后，注销调用
        _supplier.shutDown();

        if (_listener != null) {
            // App's updater stores a null or empty OAID as an empty string.
            _listener.OnIdsAvalid(oaid);
        }
    }

    //回调函数
    public interface AppIdsUpdater {
        /**
         * Receives the OAID string from OnSupport; it may be null or empty.
         */
        void OnIdsAvalid(String ids);
    }
}
