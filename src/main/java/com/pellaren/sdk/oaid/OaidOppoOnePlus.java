/*
 * Gets the id from a vendor open-id service over Binder. isVersionValid only checks that the
 * service package is installed; initialize starts an asynchronous bind, and once
 * onServiceConnected stores an OAIDReader, getOaid sends the app's package name, the SHA-1 hex of
 * its first signing certificate and the key "OUID". Until that connection arrives, getOaid returns
 * an empty string. OAIDReader first tries an interface in this process through reflection and
 * otherwise sends a raw transaction laid out like the service's AIDL call.
 */
package com.pellaren.sdk.oaid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import jupiter.jvm.log.ConsoleLogger;

public class OaidOppoOnePlus implements OaidBaseLine {
    private Context _context;
    private OAIDReader reader = null;
    private boolean isBound = false;

    public OaidOppoOnePlus(Context context) {
        this._context = context;
    }

    @Override
    public void initialize() {
        bindService();
    }

    /**
     * Callbacks arrive on the main thread; onServiceDisconnected leaves reader in place, and a
     * later onServiceConnected replaces it with a reader for the new binder.
     */
    private ServiceConnection oaidService = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            isBound = true;
            reader = new OAIDReader(service);
            ConsoleLogger.getInstance().infof("oaid", "call onServiceConnected SUCCESS");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            isBound = false;

        }
    };

    //调用系统服务
    private void bindService() {
        Intent intent = new Intent("action.com.heytap.openid.OPEN_ID_SERVICE");
        // The explicit component pins the bind to one service class in the vendor package, so a
        // device without it makes bindService return false.
        intent.setComponent(new ComponentName("com.heytap.openid",
                "com.heytap.openid.IdentifyService"));
        // A true result only means binding has started; reader is set later, when the connection
        // callback runs.
        boolean connectSuccess = _context.bindService(intent, oaidService, Context.BIND_AUTO_CREATE);
        if (!connectSuccess) {
            ConsoleLogger.getInstance().infof("oaid", "fail to bind server");
        } else {
            try {
                ConsoleLogger.getInstance().infof("oaid", "success to call bindService");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 是否满足调用OAID的条件
     **/
    @Override
    public boolean isVersionValid() {
        boolean ret = true;
        try {
            PackageManager pm = _context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo("com.heytap.openid", 0);
            // Any versionCode of 1 or more passes; a missing package throws NameNotFoundException
            // and yields false.
            if (pi == null || pi.versionCode < 1) {
                ret = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            ret = false;
        }

        return ret;
    }

    @Override
    public String getOaid() {
        // Nothing is sent before the service connects, so early calls return an empty string.
        if (null == reader) {
            return "";
        }

        String packageName = _context.getPackageName();

        Signature[] signatures = null;
        try {
            PackageManager pm = _context.getPackageManager();
            // If this lookup fails, signatures stay null and an empty signature string is sent to
            // the service.
            PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            signatures = pi.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            ConsoleLogger.getInstance().infof("oaid", "PackageManager.NameNotFoundExceptio");
        }
        String sourceSignature = "";
        if (null != signatures && signatures.length > 0) {
            // Only the first certificate is hashed, even when the app has several.
            sourceSignature = getSHA1OfSignature(signatures[0].toByteArray());
        }
        String ret = "";
        try {
            // A null or empty answer leaves ret as the empty string; the id is then written to the
            // log.
            String openId = reader.getOpenId(packageName, sourceSignature, "OUID");
            if (!TextUtils.isEmpty(openId)) {
                ret = openId;
            }
            ConsoleLogger.getInstance().infof("oaid", "id is " + ret);
        } catch (Exception e) {
            e.printStackTrace();
            ConsoleLogger.getInstance().infof("oaid", "proxyIOpenID.getOpenId fail");
        }
        return ret;
    }

    static private String getSHA1OfSignature(byte[] signature) {
        String result = "";
        try {
            //get hash using SHA1 algorithm
            MessageDigest crypt = MessageDigest.getInstance("SHA1");

            byte[] digest = crypt.digest(signature);
            if (null != digest) {
                StringBuilder sb = new StringBuilder();
                for (byte b : digest) {
                    // OR-ing with 0x100 forces three hex digits and substring(1, 3) keeps the last
                    // two, so byte 0x0A becomes "10a" then "0a"; a 20-byte SHA-1 gives 40
                    // lowercase hex characters.
                    sb.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
                }
                result = sb.toString();
            }

        } catch (NoSuchAlgorithmException e) {
            ConsoleLogger.getInstance().infof("oaid", "NoSuchAlgorithmException");
            e.printStackTrace();
        }
        return result;
    }

    private static class OAIDReader {
        private final IBinder remote;

        OAIDReader(IBinder remote) {
            this.remote = remote;
        }

        String getOpenId(String packageName, String signature, String key) {
            // The in-process path answers only when the binder lives in this process; otherwise it
            // returns null and the raw transaction below runs.
            String result = getOaidFromInterface(packageName, signature, key);
            if (!TextUtils.isEmpty(result)) {
                return result;
            }

            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // 参考AIDL中的 IOpenID#getOpenId
                data.writeInterfaceToken("com.heytap.openid.IOpenID");
                // 包名
                data.writeString(packageName);
                // 签名
                data.writeString(signature);
                // key
                data.writeString(key);
                // FIRST_CALL_TRANSACTION is the code of the interface's first method;
                // readException rethrows a remote error, which the catch turns into null.
                remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                reply.readException();
                return reply.readString();
            } catch (Throwable e) {
                // ignore
            } finally {
                // Both parcels return to the pool on success and on failure.
                data.recycle();
                reply.recycle();
            }
            return null;
        }

        /**
         * 参考： android.os.IInterface#queryLocalInterface(String)
         */
        private String getOaidFromInterface(String packageName, String signature, String key) {
            try {
                IInterface localIInterface = remote.queryLocalInterface("com.heytap.openid.IOpenID");
                if (localIInterface == null) {
                    return null;
                }

                Class<?> currentClass = localIInterface.getClass();
                // 参考AIDL中的 IOpenID#getOpenId
                Method currentMethod = currentClass.getMethod("getOpenId", String.class, String.class, String.class);

                // Reflection avoids compiling against the interface type; any lookup or invoke
                // failure returns null.
                return (String) currentMethod.invoke(localIInterface, packageName, signature, key);
            } catch (Throwable e) {
                // ignore
            }
            return null;
        }
    }
}
