/*
 * Reads the id from a global setting or from a device-identifier service over Binder, binding on a
 * fresh thread each time through HauweiOaidRunnable. The runnable builds a ServiceConnection,
 * stores it in _oaidService, and its onServiceConnected fills proxy; getOaid reads proxy, clears
 * it and unbinds. isVersionValid always returns true, so OaidMgr accepts this class whenever it
 * selects it.
 */
package com.pellaren.sdk.oaid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import jupiter.jvm.crypto.CryptoHelper;

/**
 * On API 24 and up, reads the id from a global setting and binds the service only when that
 * setting is empty. Below 24 it relies on the binding started by initialize, which serves one read.
 */
public class OaidWolf implements OaidBaseLine {
    public Context _context;
    public ServiceConnection _oaidService = null;
    public OpenDeviceIdentifierServiceImpl proxy;

    public OaidWolf(Context context) {
        this._context = context;
    }


    @Override
    public void initialize() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // On API 24 and up nothing is bound here; getOaid binds only when the setting is
            // empty.
            new Thread(new HauweiOaidRunnable(_context)).start();
        }
    }

    //调用系统服务
    class HauweiOaidRunnable implements Runnable {
        private Context _cxt;

        HauweiOaidRunnable(Context cxt) {
            this._cxt = cxt;
        }

        @Override
        public void run() {
            try {
                Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");

                // Both component names are stored encrypted and decrypted at run time through
                // CryptoHelper.
                String servicePackage = CryptoHelper.decrypt("535%5dWe5[065:005651We5[00515=");
                String serviceClass = CryptoHelper.decrypt("535%5dWe5[065:005651We5[5d03We5%0!565e5=5605515356515=565e0=515551560WWe=%0!565e==5605515356=15=565e0=515551560W=W515e5=63560W05515356");
                intent.setComponent(new ComponentName(
                        servicePackage,
                        serviceClass));
                // Each run replaces _oaidService with a new connection, so the later unbindService
                // targets the most recent bind.
                _oaidService = new ServiceConnection() {
                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                    }

                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        // Runs on the main thread, not on the thread that called bindService.
                        proxy = new OpenDeviceIdentifierServiceImpl(service);
                    }
                };
                boolean bindSuccess = _cxt.bindService(intent, _oaidService, Context.BIND_AUTO_CREATE);
                if (!bindSuccess) {
                    Log.i("oaid", "fail to bind server");
                } else {
                    try {
                        Log.i("oaid", "success to bind server");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isVersionValid() {
        return true;
    }

    @Override
    public String getOaid() {
        String ret = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                //获取OAID
                ret = Settings.Global.getString(_context.getContentResolver(), "pps_oaid");
                if (TextUtils.isEmpty(ret)) {
                    new Thread(new HauweiOaidRunnable(_context)).start();
                    // Waits a fixed second for the connection; if onServiceConnected has not run
                    // by then, proxy stays null and the result stays empty.
                    Thread.sleep(1000);
                    if (proxy != null) {
                        ret = proxy.getOaid();
                        // Clearing proxy makes the next call use a fresh binder instead of the old
                        // one.
                        proxy = null;
                    }
                    // Unbinds after each try, connected or not, so every later call with an empty
                    // setting binds again.
                    _context.unbindService(_oaidService);
                }

            } catch (Throwable e) {
            }
        } else {
            // Below API 24 nothing on this path binds again, so once the first read clears proxy,
            // later calls return an empty string.
            if (proxy != null) {
                try {
                    ret = proxy.getOaid();
                    proxy = null;
                    _context.unbindService(_oaidService);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }

    private static class OpenDeviceIdentifierServiceImpl {
        private final IBinder remote;

        OpenDeviceIdentifierServiceImpl(IBinder remote) {
            this.remote = remote;
        }

        String getOaid() {
            String ret = "";
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                // The request carries only the interface token; a null or empty reply string
                // leaves ret empty.
                remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                reply.readException();
                String id = reply.readString();
                if (!TextUtils.isEmpty(id)) {
                    ret = id;
                }
            } catch (Throwable e) {
            }
            // The catch swallows every failure, so the parcels are still recycled when the
            // transaction throws.
            data.recycle();
            reply.recycle();
            return ret;
        }
    }
}
