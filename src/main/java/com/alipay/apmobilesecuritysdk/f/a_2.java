package com.alipay.apmobilesecuritysdk.f;

import R.e_2;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stores and reads encrypted key/value pairs.
 */
public class a_2 {

  /**
   * Returns null when context is null, file or key fail the L.a_2.c check, the stored value fails
   * it, or anything throws.
   */
  public static String a(Context context, String file, String key) {

    if (null == context || L.a_2.c(file) || L.a_2.c(key)) {
      return null;
    }

    try {
      String value = e_2.c(context, file, key, "");

      if (L.a_2.c(value)) {
        return null;
      } else {
        return N.c_2.g(N.c_2.a(), value);
      }
    } catch (Throwable e) {

    }

    return null;
  }

  /**
   * 直接操作文件
   */
  public synchronized static String a(String file, String key) {

    if (L.a_2.c(file) || L.a_2.c(key)) {
      return null;
    }

    try {
      String value = R.b_2.a(file);

      if (!L.a_2.c(value)) {
        JSONObject jsonObject = new JSONObject(value);
        // getString throws for a missing key, and the catch below turns that into null.
        String v = jsonObject.getString(key);
        if (L.a_2.c(v)) {
          return null;
        } else {
          return N.c_2.g(N.c_2.a(), v);
        }
      }
    } catch (Throwable e) {

    }

    return null;
  }

  public static void a(Context context, String file, String key, String value) {

    if (L.a_2.c(file) || L.a_2.c(key) || null == context) {
      return;
    }

    try {
      // Written with N.c_2.b and read back with N.c_2.g, both given N.c_2.a(), so the two sides
      // must change together.
      String encryptedValue = N.c_2.b(N.c_2.a(), value);
      Map<String, String> config = new HashMap<String, String>();
      config.put(key, encryptedValue);

      e_2.b(context, file, config);
    } catch (Throwable e) {

    }

  }

  /**
   * 直接操作文件
   */
  public synchronized static void a(String file, String key, String value) {

    if (L.a_2.c(file) || L.a_2.c(key)) {
      return;
    }

    try {
      // Reads, changes and rewrites the whole file, and is synchronized with the file reader
      // above. Content that does not parse is replaced by an empty object, which loses the earlier
      // keys.
      String tmp = R.b_2.a(file);
      JSONObject jsonObject = new JSONObject();

      if (L.a_2.f(tmp)) {
        try {
          jsonObject = new JSONObject(tmp);
        } catch (Exception e) {
          jsonObject = new JSONObject();
        }
      }

      jsonObject.put(key, N.c_2.b(N.c_2.a(), value));

      R.b_2.b(file, jsonObject.toString());
    } catch (Throwable e) {

    }
  }
}
