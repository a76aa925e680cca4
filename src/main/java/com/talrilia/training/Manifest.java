package com.talrilia.training;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * The prefix follows APPLICATION_ID, not this class's package name.
     */
    public static final String JPUSH_MESSAGE = "com.talrilia.caidao.permission.JPUSH_MESSAGE";
  }
}
