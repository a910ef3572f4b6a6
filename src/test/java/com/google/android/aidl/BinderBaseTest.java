package com.google.android.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BinderBaseTest {

    private static final String DESCRIPTOR = "com.google.android.aidl.ITwice";
    private static final int TWICE = IBinder.FIRST_CALL_TRANSACTION;

    /** A service on the stub base: it doubles the int it is sent. */
    private static final class TwiceStub extends BaseStub {
        TwiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            if (routeToSuperOrEnforceInterface(code, data, reply, flags)) {
                return true;
            }
            if (code == TWICE) {
                int value = data.readInt();
                reply.writeNoException();
                reply.writeInt(value * 2);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }

    /** The client side on the proxy base. */
    private static final class TwiceProxy extends BaseProxy {
        TwiceProxy(IBinder remote, String descriptor) {
            super(remote, descriptor);
        }

        int twice(int value) throws RemoteException {
            Parcel data = obtainAndWriteInterfaceToken();
            data.writeInt(value);
            Parcel reply = transactAndReadException(TWICE, data);
            try {
                return reply.readInt();
            } finally {
                reply.recycle();
            }
        }
    }

    @Test
    public void callGoesThroughProxyAndStub() throws RemoteException {
        TwiceProxy proxy = new TwiceProxy(new TwiceStub(), DESCRIPTOR);
        assertEquals(42, proxy.twice(21));
    }

    @Test
    public void requestWithAnotherInterfaceTokenIsRefused() throws RemoteException {
        TwiceProxy proxy = new TwiceProxy(new TwiceStub(), "com.google.android.aidl.IOther");
        try {
            proxy.twice(21);
            fail("the stub accepted a foreign interface token");
        } catch (SecurityException expected) {
            // enforceInterface refused the token
        }
    }

    @Test
    public void platformCodesAreLeftToBinder() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            new TwiceStub().transact(IBinder.INTERFACE_TRANSACTION, data, reply, 0);
            reply.setDataPosition(0);
            assertEquals(DESCRIPTOR, reply.readString());
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
