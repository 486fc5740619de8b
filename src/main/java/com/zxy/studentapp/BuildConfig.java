package com.zxy.studentapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final boolean LOG_SWITCH = false;
  public static final String APPLICATION_ID = "com.sinosoft.dlzx";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 10106;
  public static final String VERSION_NAME = "1.1.6";
  public static final String FACEID = "";
  public static final String UMENGID = "";
  public static final String WECHATID = "WECHAT_APP_ID_PLACEHOLDER";
  public static final String WEIBOID = "WEIBO_APP_KEY_PLACEHOLDER";
}
