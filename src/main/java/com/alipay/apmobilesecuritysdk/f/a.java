package com.alipay.apmobilesecuritysdk.f;

import R.e;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stores and reads encrypted key/value pairs.
 */
public class a {

  /**
   * Returns null when context is null, file or key fail the L.a.c check, the stored value fails
   * it, or anything throws.
   */
  public static String a(Context context, String file, String key) {

    if (null == context || L.a.c(file) || L.a.c(key)) {
      return null;
    }

    try {
      String value = e.c(context, file, key, "");

      if (L.a.c(value)) {
        return null;
      } else {
        return N.c.g(N.c.a(), value);
      }
    } catch (Throwable e) {

    }

    return null;
  }

  /**
   * 直接操作文件
   */
  public synchronized static String a(String file, String key) {

    if (L.a.c(file) || L.a.c(key)) {
      return null;
    }

    try {
      String value = R.b.a(file);

      if (!L.a.c(value)) {
        JSONObject jsonObject = new JSONObject(value);
        // getString throws for a missing key, and the catch below turns that into null.
        String v = jsonObject.getString(key);
        if (L.a.c(v)) {
          return null;
        } else {
          return N.c.g(N.c.a(), v);
        }
      }
    } catch (Throwable e) {

    }

    return null;
  }

  public static void a(Context context, String file, String key, String value) {

    if (L.a.c(file) || L.a.c(key) || null == context) {
      return;
    }

    try {
      // Written with N.c.b and read back with N.c.g, both given N.c.a(), so the two sides
      // must change together.
      String encryptedValue = N.c.b(N.c.a(), value);
      Map<String, String> config = new HashMap<String, String>();
      config.put(key, encryptedValue);

      e.b(context, file, config);
    } catch (Throwable e) {

    }

  }

  /**
   * 直接操作文件
   */
  public synchronized static void a(String file, String key, String value) {

    if (L.a.c(file) || L.a.c(key)) {
      return;
    }

    try {
      // Reads, changes and rewrites the whole file, and is synchronized with the file reader
      // above. Content that does not parse is replaced by an empty object, which loses the earlier
      // keys.
      String tmp = R.b.a(file);
      JSONObject jsonObject = new JSONObject();

      if (L.a.f(tmp)) {
        try {
          jsonObject = new JSONObject(tmp);
        } catch (Exception e) {
          jsonObject = new JSONObject();
        }
      }

      jsonObject.put(key, N.c.b(N.c.a(), value));

      R.b.b(file, jsonObject.toString());
    } catch (Throwable e) {

    }
  }
}
