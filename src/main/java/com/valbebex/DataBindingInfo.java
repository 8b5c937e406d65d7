/*
 * Empty public class in this package, with no members or behaviour.
 */
package com.valbebex;

public class DataBindingInfo {
}
