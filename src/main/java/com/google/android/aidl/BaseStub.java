/*
 * Binder base class whose routeToSuperOrEnforceInterface passes codes above 0xffffff to
 * Binder.onTransact and otherwise enforces the interface descriptor, returning false so the caller
 * handles the call; asBinder returns this object itself.
 */
package com.google.android.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BaseStub extends Binder implements IInterface {

    protected boolean routeToSuperOrEnforceInterface(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        // check if this is a platform method.
        if (code > 0xffffff) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(this.getInterfaceDescriptor());
        return false;
    }


    @Override
    public IBinder asBinder() {
        return this;
    }

}
