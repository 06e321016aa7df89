/*
 * Registers an object's method of a given name and JNI signature for native callbacks.
 */
package quicktime;

public final class QTCallbackManagement {
  public static native void registerForCallback(Object obj, String methodName, String methodSig);

  public static native void unregisterForCallback(Object obj);

  private static boolean apriori = QTSession.apriori();
}
