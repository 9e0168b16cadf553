/*
 * Logging entry points; both d overloads discard their input.
 */
package com.lorvotix.wl.view.calendar;

final class Logr {
  public static void d(String message, Object... args) {
  }

  public static void d(String message) {
  }
}
