/*
 * Declares the constant _all as 0, which DataBinderMapperImpl maps back to the name "_all".
 */
package com.valbebex;

public class BR {
  public static final int _all = 0;
}
