package com.elnovex.recognizer.latest.impl.remote.search;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract for one searcher session. The Stub and Proxy must agree on transaction codes
 * and on the order of values in each parcel.
 */
public interface ISearcher extends IInterface {

    void setQuery(String query) throws RemoteException;

    void setIndex(byte[] index) throws RemoteException;

    void setIndexFile(String indexFile) throws RemoteException;

    void run() throws RemoteException;

    ParcelableSearchResult getResult() throws RemoteException;

    void dispose() throws RemoteException;

    abstract class Stub extends Binder implements ISearcher {

        private static final String DESCRIPTOR = "com.elnovex.recognizer.latest.impl.remote.search.ISearcher";

        /**
         * Codes follow the method order from FIRST_CALL_TRANSACTION; reordering or inserting a
         * method shifts them, and a Proxy with the other numbering calls the wrong method.
         */
        static final int TRANSACTION_setQuery = IBinder.FIRST_CALL_TRANSACTION;

        static final int TRANSACTION_setIndex = IBinder.FIRST_CALL_TRANSACTION + 1;

        static final int TRANSACTION_setIndexFile = IBinder.FIRST_CALL_TRANSACTION + 2;

        static final int TRANSACTION_run = IBinder.FIRST_CALL_TRANSACTION + 3;

        static final int TRANSACTION_getResult = IBinder.FIRST_CALL_TRANSACTION + 4;

        static final int TRANSACTION_dispose = IBinder.FIRST_CALL_TRANSACTION + 5;

        public Stub() {
            // Registers this object so queryLocalInterface in the same process finds it.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ISearcher asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process the local object is returned and called directly; otherwise
            // calls go through a Proxy.
            IInterface iinterface = obj.queryLocalInterface(DESCRIPTOR);
            if ((iinterface != null) && (iinterface instanceof ISearcher)) {
                return (ISearcher) iinterface;
            }
            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
            switch (code) {
                case TRANSACTION_setQuery: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setQuery(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setIndex: {
                    data.enforceInterface(DESCRIPTOR);
                    // Null when the client sent a null array.
                    this.setIndex(data.createByteArray());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setIndexFile: {
                    data.enforceInterface(DESCRIPTOR);
                    this.setIndexFile(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_run: {
                    data.enforceInterface(DESCRIPTOR);
                    this.run();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getResult: {
                    data.enforceInterface(DESCRIPTOR);
                    ParcelableSearchResult result = this.getResult();
                    reply.writeNoException();
                    // After the header, a presence int: 1 with the result after it, 0 for null;
                    // the Proxy reads the same order.
                    if (null != result) {
                        reply.writeInt(1);
                        // Flag 1 marks the object as a return value.
                        result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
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

        private static class Proxy implements ISearcher {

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
            public void setQuery(String query) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The interface token goes first; the Stub's enforceInterface checks it before
                    // reading anything else.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(query);
                    // Flag 0 makes the call two-way: it blocks until the service replies.
                    mRemote.transact(Stub.TRANSACTION_setQuery, data, reply, 0);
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
            public void setIndex(byte[] index) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(index);
                    mRemote.transact(Stub.TRANSACTION_setIndex, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setIndexFile(String indexFile) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(indexFile);
                    mRemote.transact(Stub.TRANSACTION_setIndexFile, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void run() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_run, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public ParcelableSearchResult getResult() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getResult, data, reply, 0);
                    reply.readException();
                    // Reads the presence int first; null when the service had no result.
                    return (0 != reply.readInt()) ? ParcelableSearchResult.CREATOR.createFromParcel(reply) : null;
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
