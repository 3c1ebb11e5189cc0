/*
 * Holds one permission-name constant for code to reference as Manifest.permission.C2D_MESSAGE.
 */
package com.cyronex.howard.EdgeSwipe;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.example.appdev.edgemore.permission.C2D_MESSAGE";
  }
}
