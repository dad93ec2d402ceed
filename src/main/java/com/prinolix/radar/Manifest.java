/*
 * Declares one custom permission name as a string constant.
 */
package com.prinolix.radar;

public final class Manifest {
  public static final class permission {
    public static final String TT_PANGOLIN = "hmmal.pnqcqs.unwsd.paa.openadsdk.permission.TT_PANGOLIN";
  }
}
