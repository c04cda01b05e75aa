package com.seldenix.lib;

public final class R {
  private R() {}

  public static final class color {
    public static final int firebaseNotifyColor = 2131099806;

    private color() {}
  }

  public static final class id {
    public static final int xsdk_splash_video = 2131362674;
    public static final int xsdk_splash_video_mask = 2131362675;

    private id() {}
  }

  public static final class layout {
    public static final int xsdk_splash = 2131558638;

    private layout() {}
  }

  public static final class string {
    public static final int admob_app_id = 2131886114;
    public static final int app_id = 2131886178;
    public static final int app_name = 2131886179;
    public static final int area_id = 2131886192;
    public static final int facebook_app_id = 2131886285;
    public static final int facebook_client_token = 2131886286;
    public static final int game_id = 2131886295;

    private string() {}
  }

  public static final class xml {
    public static final int network_security_config = 2132082693;
    public static final int provider_paths = 2132082694;

    private xml() {}
  }
}
