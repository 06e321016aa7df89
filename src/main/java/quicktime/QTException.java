/*
 * Thrown with a native error code, which the message carries.
 */
package quicktime;

public class QTException extends Exception {
  public QTException(int errorCode) {
    super("error " + errorCode);
  }
}
