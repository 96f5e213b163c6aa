package minenix.fitmentmanager;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "minenix.fitmentmanager";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 202409271;
  public static final String VERSION_NAME = "v1.5";
}
