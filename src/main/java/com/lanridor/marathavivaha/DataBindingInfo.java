/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.lanridor.marathavivaha;

public class DataBindingInfo {
}
