/*
 * Holds an application-defined permission name as a string constant for reuse.
 */
package com.rensalor.agricultureconsulting;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.rensalor.agricultureconsulting.permission.JPUSH_MESSAGE";
  }
}
