/*
 * Declares a recognizer session that can be called from another process, together with its Binder
 * plumbing. Stub runs in the serving process: it unpacks each incoming Parcel and calls the
 * abstract methods. Proxy, handed out by asInterface in the calling process, packs the same
 * arguments into a Parcel and sends them through IBinder.transact. Both sides must agree on the
 * transaction codes and on each Parcel's layout. That layout is the interface token first, then,
 * for a nullable object, an int flag 1 followed by the object's contents, or 0 alone. A caller in
 * the same process gets the Stub itself from asInterface, so its calls skip parceling.
 */
package com.elnovex.recognizer.latest.impl.remote;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRecognizer extends IInterface {
    
    /**
     * A null bundle is allowed across the wire: it travels as the flag 0 and arrives at the
     * implementation as null.
     */
    void setProperties(Bundle properties) throws RemoteException;
    
    void addStroke(Strokes stroke) throws RemoteException;
    
    void clear() throws RemoteException;
    
    /**
     * May return null; Stub then writes flag 0 and Proxy turns that back into null.
     */
    ResultImpl getResult() throws RemoteException;
    
    void dispose() throws RemoteException;
    
    abstract class Stub extends Binder implements IRecognizer {
        
        /**
         * Written first into every request and checked by enforceInterface on arrival; asInterface
         * also looks up a local implementation under this string, so both processes must use the
         * same value.
         */
        private static final String DESCRIPTOR = "com.elnovex.recognizer.latest.impl.remote.IRecognizer";

        /**
         * Codes start at FIRST_CALL_TRANSACTION and follow declaration order; Stub and Proxy both
         * read these constants, so a peer built with different values would dispatch calls to the
         * wrong method.
         */
        static final int TRANSACTION_setProperties = IBinder.FIRST_CALL_TRANSACTION;

        static final int TRANSACTION_addStroke = IBinder.FIRST_CALL_TRANSACTION + 1;

        static final int TRANSACTION_clear = IBinder.FIRST_CALL_TRANSACTION + 2;

        static final int TRANSACTION_getResult = IBinder.FIRST_CALL_TRANSACTION + 3;

        static final int TRANSACTION_dispose = IBinder.FIRST_CALL_TRANSACTION + 4;
        
        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface returns it to callers
            // in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }
        
        /**
         * Null stays null; a binder whose owner lives in this process yields that local
         * IRecognizer directly; any other binder is wrapped in a Proxy that marshals each call.
         */
        public static IRecognizer asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iinterface = obj.queryLocalInterface(DESCRIPTOR);
            if ((iinterface != null) && (iinterface instanceof IRecognizer)) {
                return (IRecognizer) iinterface;
            }
            return new Proxy(obj);
        }
        
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
            // Each handled case checks the interface token first and unpacks arguments in the
            // order Proxy wrote them. It then calls the implementation and writes the no-exception
            // header, which Proxy.readException consumes before any return value.
            switch (code) {
                case TRANSACTION_setProperties: 
                    data.enforceInterface(DESCRIPTOR);                    
                    // Reads the presence flag written by Proxy.setProperties; only a nonzero flag
                    // means bundle contents follow in the parcel.
                    Bundle properties = (0 != data.readInt()) ? Bundle.CREATOR.createFromParcel(data) : null;
                    this.setProperties(properties);
                    reply.writeNoException();
                    return true;                    
                case TRANSACTION_addStroke: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same flag scheme as setProperties, so a null stroke from the client reaches
                    // addStroke as null.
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
                case TRANSACTION_getResult: {
                    data.enforceInterface(DESCRIPTOR);
                    // The result goes after the no-exception header, as flag 1 plus its contents
                    // or as flag 0 for null; Proxy.getResult reads them back in exactly that
                    // order.
                    ResultImpl result = this.getResult();
                    reply.writeNoException();
                    if (null != result) {
                        reply.writeInt(1);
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
                // This code is answered without enforceInterface, by writing only the descriptor
                // string, so a caller can read from the reply which interface this binder serves.
                case 1598968902: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                default:
                    break;
            }
            // Unknown codes, reaching here through the default break, are handed to
            // Binder.onTransact.
            return super.onTransact(code, data, reply, flag);
        }
        
        @Override
        public IBinder asBinder() {
            return this;
        }
        
        private static class Proxy implements IRecognizer {
            
            /**
             * Binder of the serving object; asBinder returns it so the proxy can be passed on or
             * converted again by asInterface.
             */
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
                // Both parcels come from the shared pool and are recycled in finally, so they are
                // returned even when transact or readException throws; every method below follows
                // the same pattern.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if(properties != null){
                        data.writeInt(1);
                        properties.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 makes this a two-way call that blocks until the serving side has
                    // written its reply.
                    mRemote.transact(Stub.TRANSACTION_setProperties, data, reply, 0);
                    // Consumes the header Stub writes with writeNoException, or rethrows the
                    // exception the reply reports in its place.
                    reply.readException();
                } finally {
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
                    // Same presence flag as setProperties, matching what Stub reads for
                    // TRANSACTION_addStroke.
                    if(stroke != null){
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
            public ResultImpl getResult() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getResult, data, reply, 0);
                    reply.readException();
                    // Reads the flag Stub wrote after the header; 0 yields null, otherwise the
                    // result is rebuilt with ResultImpl.CREATOR.
                    return (0 != reply.readInt()) ? ResultImpl.CREATOR.createFromParcel(reply) : null;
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
