/*
 * A native pointer block of a fixed size.
 */
package quicktime.util;

import quicktime.QTException;
import quicktime.QTObject;

public class QTPointerRef extends QTObject {
  // QTException -108 when memory is short
  public QTPointerRef(int size, boolean clear) throws QTException {
    super(NewPtr(size, clear));
    if (_ID() == 0) {
      throw new QTException(-108);
    }
  }

  public int getSize() {
    return GetPtrSize(_ID());
  }

  private static native int NewPtr(int size, boolean clear);

  private static native int GetPtrSize(int pointer);
}
