package fendavio.com.bodlebook_mp3_02_us_android_googlemarket;

/**
 * Defines the push permissions used and required by this application.
 */
public final class PushConfig {

	public final static class PushPermissions {

		/**
		 * Package name plus ".permission.C2D_MESSAGE"; keep in step with the application ID.
		 */
		public static final String PERMISSION_C2D_MESSAGE = "fendavio.com.bodlebook_mp3_02_us_android_googlemarket.permission.C2D_MESSAGE";
	}
}
