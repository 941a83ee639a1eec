/*
 * Gathers network facts for the device: the active connection, the IP and MAC address, and lists
 * of network interfaces. Interface lookups go through getNetworkInterfaces with an ObjectFilter,
 * which getActiveInterfaces and getInterfaceByName supply. getIpAddress and getMacAddress first
 * use WifiManager data while Wi-Fi is connected, and otherwise fall back to those interface
 * lookups. Queries check the needed Android permission and return null, false, an empty list or an
 * empty string when it is missing or a lookup fails, instead of throwing.
 */
package jupiter.android.device;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

import collection.CollectionUtils;
import collection.ObjectFilter;
import text.AddressFormatter;
import util.StringUtils;
import util.PermissionUtils;

public abstract class NetworkUtils {

    /**
     * Returns an empty list, never null, when ACCESS_NETWORK_STATE is missing or the enumeration
     * throws; otherwise it holds only the interfaces the filter accepts.
     */
    public static List getNetworkInterfaces(Context context, ObjectFilter filter) {
        List networkInterfaceList = new LinkedList();

        if (!PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
            return networkInterfaceList;
        }

        try {
            Enumeration<NetworkInterface> ifs = NetworkInterface.getNetworkInterfaces();
            networkInterfaceList.addAll(CollectionUtils.filter(ifs, filter));
        } catch (SocketException ignore) {
        }

        return networkInterfaceList;
    }

    /**
     * Keeps interfaces that are up and are neither loopback nor virtual; an interface whose state
     * query throws is dropped.
     */
    public static List getActiveInterfaces(Context context) {
        return NetworkUtils.getNetworkInterfaces(context, new ObjectFilter() {
            @Override
            public boolean accept(Object obj) {
                NetworkInterface ni = (NetworkInterface) obj;
                return isActive(ni);
            }


            public boolean isActive(NetworkInterface networkInterface) {
                try {
                    return networkInterface.isUp() && !networkInterface.isLoopback() && !networkInterface.isVirtual();
                } catch (SocketException e) {
                    return false;
                }
            }
        });
    }

    /**
     * Returns null unless the active network exists and is connected, so callers can treat null as
     * offline.
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        if (!PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
            return null;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            return null;
        }

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo == null) {
            return null;
        }

        if (!networkInfo.isConnected()) {
            return null;
        }

        return networkInfo;
    }

    /**
     * On Wi-Fi the integer address from WifiInfo is passed to AddressFormatter.formatIp. The
     * method returns "" when no active interface has a non-loopback IPv4 address.
     */
    public static String getIpAddress(Context context) {

        if (isWifiConnected(context)) {
            WifiInfo wifiInfo = NetworkUtils.getWifiInfo(context);
            if (wifiInfo != null) {
                return AddressFormatter.formatIp(wifiInfo.getIpAddress());
            }
        }

        // Fall back to the first non-loopback IPv4 address of an active interface
        List<NetworkInterface> allInterface = getActiveInterfaces(context);
        if (CollectionUtils.isEmpty(allInterface)) {
            return "";
        }

        // Interfaces are tried in list order, and the first non-loopback IPv4 address found wins.
        for (NetworkInterface ni : allInterface) {
            InetAddress inetAddress = (InetAddress) CollectionUtils.findFirst(ni.getInetAddresses(), new ObjectFilter() {
                @Override
                public boolean accept(Object obj) {
                    return isIpv4((InetAddress) obj);
                }

                public boolean isIpv4(InetAddress inetAddress) {
                    return inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress();
                }
            });

            if (inetAddress != null) {
                return inetAddress.getHostAddress();
            }
        }

        return "";
    }

    /**
     * The name match ignores case; getOrDefault with index 0 returns the first match, or null when
     * no interface matches.
     */
    public static NetworkInterface getInterfaceByName(Context context, String name) {
        List interfaces = NetworkUtils.getNetworkInterfaces(context, new ObjectFilter() {
            @Override
            public boolean accept(Object obj) {
                return matches((NetworkInterface) obj);
            }

            public boolean matches(NetworkInterface networkInterface) {
                return networkInterface.getName().equalsIgnoreCase(name);
            }
        });

        return (NetworkInterface) CollectionUtils.getOrDefault(interfaces, 0, null);
    }

    /**
     * Returns null without ACCESS_WIFI_STATE or when the WifiManager service is absent; the
     * service is taken from the application context.
     */
    public static WifiInfo getWifiInfo(Context context) {
        if (!PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
            return null;
        }

        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return null;

        }

        return wifiManager.getConnectionInfo();

    }

    /**
     * The Wi-Fi MAC is returned only when isValidMac accepts it. Otherwise the hardware address of
     * the interface named wlan0 is formatted, and "" comes back when that interface is absent or
     * reading it throws.
     */
    public static String getMacAddress(Context context) {
        if (isWifiConnected(context)) {
            WifiInfo wifiInfo = NetworkUtils.getWifiInfo(context);
            if (wifiInfo != null) {
                String macAddress = wifiInfo.getMacAddress();
                if (isValidMac(macAddress)) {
                    return macAddress;
                }
            }
        }

        NetworkInterface ni = NetworkUtils.getInterfaceByName(context, "wlan0");
        if (ni == null) {
            return "";
        }

        try {
            byte[] macBytes = ni.getHardwareAddress();
            return AddressFormatter.formatMac(macBytes);
        } catch (SocketException e) {
            return "";
        }
    }

    /**
     * True when the connected active network's type equals any given value; with no values, or
     * with no connection, it is false.
     */
    public static boolean isNetworkType(Context context, int... networkType) {
        NetworkInfo networkInfo = NetworkUtils.getActiveNetworkInfo(context);
        if (networkInfo == null) {
            return false;
        }

        for (int aNetworkType : networkType) {
            if (networkInfo.getType() == aNetworkType) {
                return true;
            }
        }

        return false;
    }

    // Rejects empty values and the placeholder MACs reported when the real one is hidden
    private static boolean isValidMac(String wifiMac) {
        return !StringUtils.isEmpty(wifiMac) && !"02:00:00:00:00:00".equalsIgnoreCase(wifiMac) && !"00:00:00:00:00:00".equalsIgnoreCase(wifiMac);
    }

    public static boolean isWifiConnected(Context context) {
        return isNetworkType(context, ConnectivityManager.TYPE_WIFI);
    }

}
