/*
 * Holds a string in a native handle in either C (zero-terminated) or Pascal (length-prefixed)
 * layout and converts it to and from a Java String. strFormat is fixed at construction and picks
 * which native reader and writer each conversion uses. Handles are either allocated from a Java
 * string or wrap memory owned by another object, such as a codec name record.
 */
package quicktime.util;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.std.image.CodecName;

/**
 * Class for converting QT C/Pascal style strings to/from Java String
 * 
 */
public class StringHandle extends QTHandleRef {
  public static final int kCStringFormat = 1;
  public static final int kPStringFormat = 2;

  private int strFormat;

  public static StringHandle fromCodecName(CodecName name) {
    // pull off the string handle from struct CodecNameSpec first.
    int str = getIntFromPointer(QTObject.ID(name), 40);
    // The codec name object is passed as owner of the wrapped handle, which is read as a Pascal
    // string.
    return new StringHandle(str, name, kPStringFormat);
  }

  /**
   * Creates a handle that contains a C or Pascal string based on the Java string.
   * If the format is unknown, or a Pascal string is longer than 255 characters,
   * QTException is thrown with error -50.
   *
   * @param str  the java String
   * @param format  kCStringFormat or kPStringFormat
   *
   */
  public StringHandle(String str, int format) throws QTException {
    // One byte beyond the text holds the C terminator or the Pascal length byte, so "abc" gets 4
    // bytes.
    super((str.length() + 1), false);
    strFormat = format;
    if (strFormat == kCStringFormat) {
      setCStringAt(0, str.length(), str);
    } else if (strFormat == kPStringFormat) {
      // A Pascal length byte can count at most 255 characters.
      if (str.length() > 0xFF) {
        throw new QTException(-50);
      }
      setPStringAt(0, str.length(), str);
    } else {
      throw new QTException(-50);
    }
  }

  /**
   * Wraps an existing native handle that is owned by another object.
   *
   * @param qh  the handle to a native handle
   * @param owner the object that owns the handle
   * @param format  kCStringFormat or kPStringFormat
   */

  protected StringHandle(int qh, Object owner, int format) {
    super(qh, owner, false);
    strFormat = format;
  }

  public int getStringLength() {
    // Drops the extra byte added in the constructor, so a handle made from "abc" reports 3.
    return getSize() - 1;
  }

  public int getFormat() {
    return strFormat;
  }

  public String toJavaString() throws UtilException {
    String str;
    if (strFormat == kCStringFormat) {
      str = super.getCStringAt(0);
    } else {
      str = super.getPStringAt(0);
    }
    return str;
  }

  public void fromJavaString(String str) throws UtilException {
    if (strFormat == kCStringFormat) {
      super.setCStringAt(0, getSize(), str);
    } else {
      // The Pascal write is capped at 255, the most a length byte can express.
      super.setPStringAt(0, (255 > getSize() ? getSize() : 255), str);
    }
  }

  public String toString() {
    String rep;
    try {
      rep = getClass().getName() + "[" + toJavaString() + "]";
    } catch (UtilException e) {
      // If the native string can't be read, empty brackets are shown instead of an exception.
      rep = getClass().getName() + "[]";
    }
    return rep;
  }

  private static native int getIntFromPointer(int pointer, int offset);
}
