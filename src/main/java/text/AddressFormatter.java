package text;

public abstract class AddressFormatter {

    /**
     * WifiInfo's address int holds the first octet in its lowest byte.
     */
    public static String formatIp(int address) {
        return (address & 0xFF) + "." + ((address >> 8) & 0xFF) + "." + ((address >> 16) & 0xFF) + "."
                + ((address >>> 24) & 0xFF);
    }

    /**
     * "AA:BB:CC:DD:EE:FF"; "" for no address.
     */
    public static String formatMac(byte[] mac) {
        if (mac == null || mac.length == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : mac) {
            if (builder.length() > 0) {
                builder.append(':');
            }
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }
}
