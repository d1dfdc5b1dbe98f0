/*
 * Empty data binding class with only a public no-argument constructor.
 */
package com.evdarel;

@SuppressWarnings("all")
public class DataBindingInfo {
  public DataBindingInfo() {
  }
}
