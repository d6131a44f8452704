package com.calteto.app;

/**
 * Holds permission name strings prefixed with the application id.
 */
public final class Manifest {
  public static final class permission {
    /**
     * Permission to receive push messages.
     */
    public static final String C2D_MESSAGE = "radios.de.qatar.permission.C2D_MESSAGE";
  }
}
