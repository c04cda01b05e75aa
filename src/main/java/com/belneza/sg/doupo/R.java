package com.belneza.sg.doupo;

/** Application-specific resources for: com.belneza.sg.doupo.
 *  
 *  GENERATED FILE, do not modify, all changes will be lost.
 */
public final class R {
    private R() {}

    public static final class id
	{
		public static final int unitySurfaceView=
		0x7f0a0351;

		private id() {}
	}

    public static final class mipmap
	{
		public static final int app_icon=
		0x7f0f0000;
		public static final int app_icon_round=
		0x7f0f0001;
		public static final int ic_launcher_background=
		0x7f0f0002;
		public static final int ic_launcher_foreground=
		0x7f0f0003;

		private mipmap() {}
	}

    public static final class string
	{
		public static final int FreeformWindowOrientation_landscape=
		0x7f120001;
		public static final int FreeformWindowOrientation_portrait=
		0x7f120002;
		public static final int FreeformWindowSize_maximize=
		0x7f120003;
		public static final int FreeformWindowSize_phone=
		0x7f120004;
		public static final int FreeformWindowSize_tablet=
		0x7f120005;
		public static final int app_name=
		0x7f120063;
		public static final int com_google_firebase_crashlytics_mapping_file_id=
		0x7f12007d;
		public static final int default_web_client_id=
		0x7f1200ad;
		public static final int game_view_content_description=
		0x7f1200d9;
		public static final int gcm_defaultSenderId=
		0x7f1200da;
		public static final int google_api_key=
		0x7f1200db;
		public static final int google_app_id=
		0x7f1200dc;
		public static final int google_crash_reporting_api_key=
		0x7f1200de;
		public static final int google_storage_bucket=
		0x7f1200df;
		public static final int project_id=
		0x7f120153;

		private string() {}
	}

    public static final class style
	{
		public static final int BaseUnityTheme=
		0x7f130108;
		public static final int UnityThemeSelector=
		0x7f130249;
		public static final int UnityThemeSelector_Translucent=
		0x7f13024a;

		private style() {}
	}

}
