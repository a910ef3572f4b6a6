/*
 * Client-side base for Binder proxies: a subclass gets a request from
 * obtainAndWriteInterfaceToken(), writes its arguments, then hands it with a transaction code to
 * one of three send helpers. Every helper recycles the request parcel, so it must not be touched
 * after the call. Only transactAndReadException returns its reply, which the caller then owns and
 * must recycle.
 */
package com.google.android.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BaseProxy implements IInterface {

    private final IBinder mRemote;
    private final String mDescriptor;

    /**
     * The descriptor is written as the interface token at the head of every request built by
     * obtainAndWriteInterfaceToken().
     */
    protected BaseProxy(IBinder impl, String descriptor) {
        mRemote = impl;
        this.mDescriptor = descriptor;
    }

    protected Parcel transactAndReadException(int code, Parcel data)
            throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flags 0 makes the call block until the remote side has filled reply.
            mRemote.transact(code, data, reply, 0);
            reply.readException();
        } catch (RuntimeException e) {
            // A runtime error, including a remote exception rethrown by readException(), means the
            // reply is never handed out, so it is recycled here before rethrowing.
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }

    @Override
    public IBinder asBinder() {
        return mRemote;
    }

    /**
     * Same as transactAndReadException(int, Parcel), but the reply is only checked for a remote
     * exception and then recycled.
     */
    protected void transactAndReadExceptionReturnVoid(int code, Parcel data)
            throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            mRemote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    protected void transactOneway(int code, Parcel data) throws RemoteException {
        try {
            // FLAG_ONEWAY returns without waiting, so no reply is passed or checked.
            mRemote.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }

    protected Parcel obtainAndWriteInterfaceToken() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(mDescriptor);
        return data;
    }
}
