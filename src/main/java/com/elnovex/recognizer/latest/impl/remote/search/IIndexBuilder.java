package com.elnovex.recognizer.latest.impl.remote.search;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.elnovex.recognizer.latest.impl.remote.Strokes;

/**
 * Binder contract for one index builder session. The Stub and Proxy must agree on transaction
 * codes and on the order of values in each parcel.
 */
public interface IIndexBuilder extends IInterface {

    void setProperties(Bundle properties) throws RemoteException;

    void addStroke(Strokes stroke) throws RemoteException;

    void clear() throws RemoteException;

    void buildIndexFile(String filePath) throws RemoteException;

    byte[] buildIndex() throws RemoteException;

    void dispose() throws RemoteException;

    abstract class Stub extends Binder implements IIndexBuilder {

        private static final String DESCRIPTOR = "com.elnovex.recognizer.latest.impl.remote.search.IIndexBuilder";

        /**
         * Codes follow the method order from FIRST_CALL_TRANSACTION; reordering or inserting a
         * method shifts them, and a Proxy with the other numbering calls the wrong method.
         */
        static final int TRANSACTION_setProperties = IBinder.FIRST_CALL_TRANSACTION;

        static final int TRANSACTION_addStroke = IBinder.FIRST_CALL_TRANSACTION + 1;

        static final int TRANSACTION_clear = IBinder.FIRST_CALL_TRANSACTION + 2;

        static final int TRANSACTION_buildIndexFile = IBinder.FIRST_CALL_TRANSACTION + 3;

        static final int TRANSACTION_buildIndex = IBinder.FIRST_CALL_TRANSACTION + 4;

        static final int TRANSACTION_dispose = IBinder.FIRST_CALL_TRANSACTION + 5;

        public Stub() {
            // Registers this object so queryLocalInterface in the same process finds it.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IIndexBuilder asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process the local object is returned and called directly, with no
            // parceling; otherwise calls go through a Proxy.
            IInterface iinterface = obj.queryLocalInterface(DESCRIPTOR);
            if ((iinterface != null) && (iinterface instanceof IIndexBuilder)) {
                return (IIndexBuilder) iinterface;
            }
            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
            switch (code) {
                case TRANSACTION_setProperties: {
                    data.enforceInterface(DESCRIPTOR);
                    // A leading int says whether a value follows: 0 means null, anything else
                    // means a Bundle comes next, exactly as the Proxy writes it.
                    Bundle properties = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
                    this.setProperties(properties);
                    // The no-exception header is written before any result; the Proxy's
                    // readException consumes it first.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addStroke: {
                    data.enforceInterface(DESCRIPTOR);
                    Strokes stroke = (0 != data.readInt()) ? Strokes.CREATOR.createFromParcel(data) : null;
                    this.addStroke(stroke);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_clear: {
                    data.enforceInterface(DESCRIPTOR);
                    this.clear();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_buildIndexFile: {
                    data.enforceInterface(DESCRIPTOR);
                    this.buildIndexFile(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_buildIndex: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] index = this.buildIndex();
                    reply.writeNoException();
                    // The array follows the header; the Proxy reads it back in the same order with
                    // createByteArray.
                    reply.writeByteArray(index);
                    return true;
                }
                case TRANSACTION_dispose: {
                    data.enforceInterface(DESCRIPTOR);
                    this.dispose();
                    reply.writeNoException();
                    return true;
                }
                case 1598968902: {
                    // This code comes with no interface token, so the descriptor is written back
                    // without enforceInterface.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                default:
                    break;
            }
            // Unknown codes go to the default Binder handling.
            return super.onTransact(code, data, reply, flag);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IIndexBuilder {

            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void setProperties(Bundle properties) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The interface token goes first; the Stub's enforceInterface checks it before
                    // reading anything else.
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the presence int the Stub reads before the Bundle.
                    if (properties != null) {
                        data.writeInt(1);
                        properties.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flag 0 makes the call two-way: it blocks until the service replies.
                    mRemote.transact(Stub.TRANSACTION_setProperties, data, reply, 0);
                    // Rethrows an exception the service reported, before any result is read.
                    reply.readException();
                } finally {
                    // Both parcels are recycled even when transact throws, returning them to the
                    // pool.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addStroke(Strokes stroke) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (stroke != null) {
                        data.writeInt(1);
                        stroke.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_addStroke, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void clear() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_clear, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void buildIndexFile(String filePath) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(filePath);
                    mRemote.transact(Stub.TRANSACTION_buildIndexFile, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public byte[] buildIndex() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_buildIndex, data, reply, 0);
                    reply.readException();
                    // Null when the service returned a null array.
                    return reply.createByteArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void dispose() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_dispose, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
