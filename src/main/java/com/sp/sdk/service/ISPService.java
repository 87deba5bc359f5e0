/*
 * Service interface that the core plugin implements for init, login, logout, pay and role data. A
 * plugin object extends Stub, which attaches itself under DESCRIPTOR. asInterface then gets it
 * back from an IBinder through queryLocalInterface, as a plain local object.
 */
package com.sp.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.sp.sdk.core.callback.SPInitCallback;
import com.sp.sdk.core.callback.SPLoginCallback;
import com.sp.sdk.core.callback.SPLogoutCallback;
import com.sp.sdk.core.callback.SPPayCallback;

/**
 * 核心插件的服务接口; 插件运行在本进程, asInterface 取本地对象
 */
public interface ISPService extends IInterface {
    /**
     * The same string must be used by attachInterface and queryLocalInterface, or asInterface
     * finds nothing.
     */
    String DESCRIPTOR = "com.sp.sdk.service.ISPService";

    void doInit(GameParams gameParams, SPInitCallback callback) throws RemoteException;

    void doLogin(SPLoginCallback callback) throws RemoteException;

    void doLogout(SPLogoutCallback callback) throws RemoteException;

    void doPay(PayOrder payOrder, SPPayCallback callback) throws RemoteException;

    void doGameData(GameData gameData) throws RemoteException;

    abstract class Stub extends Binder implements ISPService {

        public Stub() {
            // Registers this object for DESCRIPTOR so queryLocalInterface can return it.
            attachInterface(this, DESCRIPTOR);
        }

        public static ISPService asInterface(IBinder binder) {
            // Returns null for a null binder; queryLocalInterface returns null for a binder from
            // another process, and no proxy is built here, so that case also gives null.
            return binder == null ? null : (ISPService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            // The stub is its own binder.
            return this;
        }
    }
}
