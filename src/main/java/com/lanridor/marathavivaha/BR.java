/*
 * Holds one integer constant, _all, whose value is zero.
 */
package com.lanridor.marathavivaha;

public class BR {
  public static final int _all = 0;
}
