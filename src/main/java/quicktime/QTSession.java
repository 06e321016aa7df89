/*
 * Loads the native library that every class over native memory calls into.
 */
package quicktime;

public final class QTSession {
  // safe to call again; returns true so that it can initialise a field
  public static boolean apriori() {
    System.loadLibrary("quicktime");
    return true;
  }
}
