/*
 * Holds two custom permission names as string constants for code to reference.
 */
package net.fenrelix.acgyb;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="net.fenrelix.acgyb.permission.JPUSH_MESSAGE";
    public static final String TT_PANGOLIN="net.fenrelix.acgyb.openadsdk.permission.TT_PANGOLIN";
  }
}
