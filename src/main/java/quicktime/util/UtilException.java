/*
 * Thrown by the utility classes with a native error code.
 */
package quicktime.util;

import quicktime.QTException;

public class UtilException extends QTException {
  public UtilException(int errorCode) {
    super(errorCode);
  }
}
