/*
 * Mirrors resource ids for drawables, view ids, a layout, mipmaps, raw files and an XML config as
 * static int fields, grouped in nested classes by resource type, so code can reach them by
 * constant name. Every holder class has a private constructor, so none is ever instantiated.
 */
package com.pellaren.vlab.core.android;

public final class ResourceIds {
  private ResourceIds() {
  }

  /**
   * The fields are static but not final, so they are not compile-time constants: callers read the
   * current value at run time instead of having it inlined, and other code can reassign them.
   */
  public static final class drawable {
    public static    int easy_login_arrow_back             = 0x7f070088;
    public static    int easy_login_background             = 0x7f070089;
    public static    int easy_login_logo                   = 0x7f07008a;
    public static    int easy_login_privacy_alert_button   = 0x7f07008b;

    private drawable() {
    }
  }

  public static final class id {
    public static    int login_with_phone                  = 0x7f0800e1;
    public static    int login_with_wx                     = 0x7f0800e2;

    private id() {
    }
  }

  public static final class layout {
    public static    int byvlab_easy_login_bottom_view     = 0x7f0b0022;

    private layout() {
    }
  }

  public static final class mipmap {
    public static    int easy_login_arrow_back2            = 0x7f0c000d;
    public static    int easy_login_logo2                  = 0x7f0c000e;
    public static    int easy_login_phone                  = 0x7f0c000f;
    public static    int easy_login_wx                     = 0x7f0c0010;

    private mipmap() {
    }
  }

  /**
   * Each value has to equal the id the build assigns to the resource of the same name; otherwise a
   * lookup opens a different resource or fails.
   */
  public static final class raw {
    public static    int apct_01                           = 0x7f0e0000;
    public static    int apct_sy01                         = 0x7f0e0001;
    public static    int apct_sy02                         = 0x7f0e0002;
    public static    int by_sht                            = 0x7f0e0003;
    public static    int dell20231205                      = 0x7f0e0004;
    public static    int hehp                              = 0x7f0e0005;
    public static    int sht01                             = 0x7f0e0006;
    public static    int wangke                            = 0x7f0e0007;

    private raw() {
    }
  }

  public static final class xml {
    public static    int network_security_config           = 0x7f120000;

    private xml() {
    }
  }
}
