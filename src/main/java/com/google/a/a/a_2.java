package com.google.a.a;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class a_2 implements IInterface {

    private final IBinder a;
    private final String b_3;

    /**
     * The descriptor is written as the interface token at the head of every request built by k_().
     */
    protected a_2(IBinder impl, String descriptor) {
        a = impl;
        this.b_3 = descriptor;
    }

    /**
     * The caller owns the returned reply and must recycle it. data is recycled here on every path.
     */
    protected Parcel a(int code, Parcel data)
            throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            a.transact(code, data, reply, 0);
            reply.readException();
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }

    @Override
    public IBinder asBinder() {
        return a;
    }

    /**
     * Same as a(int, Parcel), but the reply is only checked for a remote exception and then
     * recycled.
     */
    protected void b(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            a.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    protected void c(int code, Parcel data) throws RemoteException {
        try {
            // A one-way call returns without waiting for the remote side, so no reply parcel is
            // used.
            a.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }

    protected Parcel k_() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(b_3);
        return data;
    }
}
