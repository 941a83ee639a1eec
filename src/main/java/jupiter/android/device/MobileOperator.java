/*
 * Maps each operator constant to one mobile country code and the network codes listed for it;
 * SimInfo matches a SIM's MCC and MNC against these pairs.
 */
package jupiter.android.device;

public enum MobileOperator {
    //移动
    ChinaMobile("460", "00", "02", "04", "07", "08"),

    //电信
    ChinaTelecom("460", "03", "05", "11"),

    //联通
    ChinaUnicom("460", "01", "06", "09"),

    //铁通
    ChinaTietong("460", "20")
    ;

    final String mcc;
    final String[] mncArray;

    MobileOperator(String mcc, String... mncArray) {
        this.mcc = mcc;
        this.mncArray = mncArray;
    }

}
