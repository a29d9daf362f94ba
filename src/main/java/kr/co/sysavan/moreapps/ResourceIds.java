/*
 * Gathers the generated R ids of the more-apps module into named constants, so MoreAppsDialog and
 * StoreLauncher refer to strings, the layout and views through one place.
 */
package kr.co.sysavan.moreapps;

public final class ResourceIds {

	/**
	 * The private constructors keep this class and each nested holder from being instantiated;
	 * only their static constants are used.
	 */
	private ResourceIds() {
	}

	public static final class StringIds {

		private StringIds() {
		}

		public static final int app_jump_message = R.string.app_jump_message;
		public static final int connection_failed = R.string.connection_failed;

	}

	public static final class LayoutIds {

		private LayoutIds() {
		}

		public static final int more_apps = R.layout.more_apps;

	}

	public static final class ViewIds {

		private ViewIds() {
		}

		public static final int iv_back = R.id.iv_back;
		public static final int iv_close = R.id.iv_close;
		public static final int pb_spin = R.id.pb_spin;
		public static final int rl_main = R.id.rl_main;
		public static final int rl_navigate = R.id.rl_navigate;
		public static final int wv_main = R.id.wv_main;

	}

	public static final class DrawableIds {

		private DrawableIds() {
		}

		public static final int ssmoreapp_back = R.drawable.ssmoreapp_back;
		public static final int ssmoreapp_close = R.drawable.ssmoreapp_close;
		public static final int ssmoreapp_top = R.drawable.ssmoreapp_top;
		public static final int ssmoreapp_top_moreapp = R.drawable.ssmoreapp_top_moreapp;

	}

}
