package org.pelbelix.android.com.welvitro.mobile.train.InitFree2;

public final class R {
	public static final class string {
		public static final int app_name=0x7f040000;
		public static final int jad_name=0x7f040002;
		public static final int class_name=0x7f040001;
	}
	public static final class drawable {
		public static final int app_icon=0x7f020000;
		public static final int background=0x7f020002;
		public static final int appwall=0x7f020001;
		public static final int bgrheader=0x7f020003;
		public static final int delete=0x7f020004;
		public static final int gamewallcell_imgbg=0x7f020005;
		public static final int sa_close=0x7f020006;
		public static final int sa_crono_bg=0x7f020007;
		public static final int sa_header=0x7f020008;
		public static final int sa_mark=0x7f020009;
		public static final int watermark_67x25=0x7f02000a;
	}
	public static final class id {
		public static final int GameWallGrid=0x7f050002;
		public static final int padlock_button=0x7f050001;
		public static final int gamewall_close=0x7f050000;
		public static final int interstitial_banner=0x7f050003;
		public static final int interstitial_close=0x7f050004;
		public static final int sa_videoplayer_id=0x7f050005;
		public static final int video_close=0x7f050006;
		public static final int GameWallAppName=0x7f050008;
		public static final int GameWallAppIcon=0x7f050007;
		public static final int sa_banner_ad=0x7f050009;
		public static final int content_holder=0x7f05000a;
		public static final int web_view=0x7f05000b;
	}
	public static final class layout {
		public static final int activity_sa_gamewall=0x7f030000;
		public static final int activity_sa_interstitial=0x7f030001;
		public static final int activity_sa_video=0x7f030002;
		public static final int cell_sa_gamewall_big=0x7f030003;
		public static final int cell_sa_gamewall_small=0x7f030004;
		public static final int view_sa_banner=0x7f030005;
	}
	public static final class attr {
	}
}
