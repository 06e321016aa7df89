/*
 * A native handle, either allocated here or wrapping one owned by another object, with readers and
 * writers of C (zero-terminated) and Pascal (length-prefixed) strings at a byte offset.
 */
package quicktime.util;

import java.nio.charset.StandardCharsets;

import quicktime.QTException;
import quicktime.QTObject;

public class QTHandleRef extends QTObject {
  private Object owner;

  // QTException -108 when memory is short
  public QTHandleRef(int size, boolean clear) throws QTException {
    super(NewHandle(size, clear));
    if (_ID() == 0) {
      throw new QTException(-108);
    }
  }

  // keeps owner referenced
  protected QTHandleRef(int handle, Object owner, boolean disposeIt) {
    super(handle);
    this.owner = owner;
  }

  public int getSize() {
    return GetHandleSize(_ID());
  }

  public String getCStringAt(int offset) throws UtilException {
    return toJava(getString(_ID(), offset, false));
  }

  public String getPStringAt(int offset) throws UtilException {
    return toJava(getString(_ID(), offset, true));
  }

  // the setters write at most len characters with the terminator or length byte
  public void setCStringAt(int offset, int len, String str) throws UtilException {
    setStringAt(offset, len, str, false);
  }

  public void setPStringAt(int offset, int len, String str) throws UtilException {
    setStringAt(offset, len, str, true);
  }

  private void setStringAt(int offset, int len, String str, boolean pascal)
      throws UtilException {
    byte[] bytes = str.getBytes(StandardCharsets.ISO_8859_1);
    if (!setString(_ID(), offset, bytes, Math.min(len, bytes.length), pascal)) {
      throw new UtilException(-50);
    }
  }

  private static String toJava(byte[] bytes) throws UtilException {
    if (bytes == null) {
      throw new UtilException(-50);
    }
    return new String(bytes, StandardCharsets.ISO_8859_1);
  }

  private static native int NewHandle(int size, boolean clear);

  private static native int GetHandleSize(int handle);

  private static native byte[] getString(int handle, int offset, boolean pascal);

  private static native boolean setString(int handle, int offset, byte[] bytes, int len,
                                          boolean pascal);
}
