package fendavio.com.bodlebook_mp3_02_us_android_googlemarket;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "fendavio.com.bodlebook_mp3_02_us_android_googlemarket";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1500;
  public static final String VERSION_NAME = "15";
}
