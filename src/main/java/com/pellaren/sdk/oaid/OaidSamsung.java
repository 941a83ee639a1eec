/*
 * Reads the id from a vendor device-id service over Binder, holding the context only weakly so
 * this object does not keep it alive. isVersionValid passes when the service package is installed;
 * initialize binds to it, and the connection callbacks set or clear reader. getOaid sends one
 * parceled request through Reader and returns its string, an empty string while unbound, or null
 * when the transaction fails.
 */
package com.pellaren.sdk.oaid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Parcel;

import java.lang.ref.WeakReference;

public class OaidSamsung implements OaidBaseLine {
    private final WeakReference<Context> contextRef;

    public OaidSamsung(Context context) {
        this.contextRef = new WeakReference<Context>(context);
    }

    @Override
    public boolean isVersionValid() {
        boolean isVersionValid = false;
        try {
            Context context = contextRef.get();
            if (context == null) {
                // A context that has been garbage-collected is treated as unsupported.
                return false;
            }
            PackageManager pm = context.getPackageManager();
            // A missing package throws rather than returning null, so the catch turns that case
            // into false.
            PackageInfo pi = pm.getPackageInfo("com.samsung.android.deviceidservice", 0);
            if (pi != null) {
                isVersionValid = true;
            }
        } catch (Exception e) {
        }
        return isVersionValid;
    }

    @Override
    public void initialize() {
        try {
            Context context = contextRef.get();
            if (context == null) {
                return;
            }
            Intent intent = new Intent();
            intent.setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");
            // The bind result is ignored, and getOaid returns an empty string until
            // onServiceConnected sets reader.
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
        }
    }

    private static class Reader {
        private final IBinder remote;

        Reader(IBinder remote) {
            this.remote = remote;
        }

        String getID() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // The request holds only the interface token; after readException rethrows any
                // remote error, the reply's first string is the id.
                data.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService");
                remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                reply.readException();
                return reply.readString();
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                reply.recycle();
                data.recycle();
            }
            // Reached only after a caught failure, so callers must handle null.
            return null;
        }
    }

    private Reader reader = null;
    ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing reader on disconnect makes getOaid return an empty string instead of calling
            // a dead binder.
            reader = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Runs on the main thread once the bind from initialize completes; until then getOaid
            // returns an empty string.
            reader = new Reader(service);
        }
    };

    @Override
    public String getOaid() {
        if (reader == null) {
            return "";
        }
        String ret = "";
        try {
            // Reader.getID returns null on a failed transaction, so this method can return null
            // too.
            ret = reader.getID();
        } catch (Exception e) {
        }
        return ret;
    }
}
