/*
 * Declares the Binder entry point that creates recognizer, index-builder and searcher objects
 * across processes, with Stub serving the calls and Proxy making them. None of the three calls
 * carries arguments. Each reply holds the no-exception header followed by a strong binder
 * reference to the new object, or a null reference. Proxy converts that binder with the matching
 * asInterface, so a client in another process gets a Proxy for the new object, while one in the
 * same process gets the object itself. After creation the new object takes its own transactions
 * directly, without going through the factory.
 */
package com.elnovex.recognizer.latest.impl.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.elnovex.recognizer.latest.impl.remote.search.IIndexBuilder;
import com.elnovex.recognizer.latest.impl.remote.search.ISearcher;

public interface IRecognizerFactory extends IInterface {

    IRecognizer createRecognizer() throws RemoteException;

    IIndexBuilder createIndexBuilder() throws RemoteException;

    ISearcher createSearcher() throws RemoteException;

    abstract class Stub extends Binder implements IRecognizerFactory {

        /**
         * Checked on every incoming call and used by asInterface to find a local implementation;
         * it differs from IRecognizer's descriptor, so enforceInterface rejects a recognizer call
         * sent to a factory binder.
         */
        private static final String DESCRIPTOR = "com.elnovex.recognizer.latest.impl.remote.IRecognizerFactory";

        /**
         * Codes begin at FIRST_CALL_TRANSACTION in declaration order and so share numeric values
         * with IRecognizer's codes; the descriptor check is what keeps the two interfaces apart.
         */
        static final int TRANSACTION_createRecognizer = IBinder.FIRST_CALL_TRANSACTION;

        static final int TRANSACTION_createIndexBuilder = IBinder.FIRST_CALL_TRANSACTION + 1;

        static final int TRANSACTION_createSearcher = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for null, the local factory when the binder lives in this process, and
         * otherwise a Proxy that sends each creation request through transact.
         */
        public static IRecognizerFactory asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iinterface = obj.queryLocalInterface(DESCRIPTOR);
            if ((iinterface != null) && (iinterface instanceof IRecognizerFactory)) {
                return (IRecognizerFactory) iinterface;
            }
            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
            switch (code) {
                case TRANSACTION_createRecognizer: {
                    data.enforceInterface(DESCRIPTOR);
                    IRecognizer recognizer = this.createRecognizer();
                    reply.writeNoException();
                    // The created object is sent as a binder reference, not by value, so later
                    // calls on it reach this process's instance; a null result becomes a null
                    // reference.
                    reply.writeStrongBinder((recognizer != null) ? recognizer.asBinder() : null);
                    return true;
                }
                case TRANSACTION_createIndexBuilder: {
                    data.enforceInterface(DESCRIPTOR);
                    IIndexBuilder builder = this.createIndexBuilder();
                    reply.writeNoException();
                    reply.writeStrongBinder((null != builder) ? builder.asBinder() : null);
                    return true;
                }
                case TRANSACTION_createSearcher: {
                    data.enforceInterface(DESCRIPTOR);
                    ISearcher searcher = this.createSearcher();
                    reply.writeNoException();
                    reply.writeStrongBinder((searcher != null) ? searcher.asBinder() : null);
                    return true;
                }
                // Answered without the token check, by writing only the descriptor string into the
                // reply.
                case 1598968902: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                default:
                    // Codes outside this switch go to Binder.onTransact, which decides whether
                    // they are handled.
                    return super.onTransact(code, data, reply, flag);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Client-side wrapper; each creation call blocks until the service has built the object
         * and replied.
         */
        private static class Proxy implements IRecognizerFactory {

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
            public IRecognizer createRecognizer() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_createRecognizer, data, reply, 0);
                    reply.readException();
                    // readStrongBinder yields null, a local object or a remote binder, and
                    // IRecognizer.Stub.asInterface maps these to null, that object or a new Proxy
                    // respectively.
                    return IRecognizer.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IIndexBuilder createIndexBuilder() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_createIndexBuilder, data, reply, 0);
                    reply.readException();
                    // Same conversion as createRecognizer, using the index builder's own
                    // asInterface.
                    return IIndexBuilder.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public ISearcher createSearcher() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_createSearcher, data, reply, 0);
                    reply.readException();
                    return ISearcher.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

    }

}
