/*
 * Stand-in for the WPS office service (cn.wps.moffice.service.OfficeService), the AIDL interface that the
 * WPS Office Pro app publishes. That app is not installed here: nothing serves the interface, so a bound
 * binder that is not a local OfficeService gives null, as a missing remote would.
 */
package cn.wps.moffice.service;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface OfficeService extends IInterface {

    String DESCRIPTOR = "cn.wps.moffice.service.OfficeService";

    Documents getDocuments() throws RemoteException;

    Apps getApps() throws RemoteException;

    interface Apps {
        void openApp() throws RemoteException;
    }

    interface Documents {
        Intent getDocumentIntent(String path, String password, Intent intent) throws RemoteException;

        Document waitForDocument(String path) throws RemoteException;
    }

    interface Document {
        boolean isLoadOK() throws RemoteException;

        boolean isProtectOn() throws RemoteException;

        void unprotect(String password) throws RemoteException;
    }

    abstract class Stub extends Binder implements OfficeService {
        public static OfficeService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // Generated AIDL code would wrap a remote binder in a proxy; this stub returns null
            // instead.
            return local instanceof OfficeService ? (OfficeService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
