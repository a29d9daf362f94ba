package com.fendavio.bodlebookmp3r1;

public final class BuildConfig {
    public final static boolean DEBUG = false;
    public final static String APPLICATION_ID = "com.fendavio.bodlebookmp3r1";
    public final static String BUILD_TYPE = "release";
    public final static String FLAVOR = "";
    public final static int VERSION_CODE = 1500;
    public final static String VERSION_NAME = "15";
}
