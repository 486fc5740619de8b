/*
 * Holds custom permission names as string constants in a nested permission class.
 */
package com.zxy.studentapp;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.sinosoft.dlzx.permission.JPUSH_MESSAGE";
    public static final String main = "com.sinosoft.dlzx.main";
  }
}
