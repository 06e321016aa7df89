/*
 * Checks StringHandle's C and Pascal formats: length, format code, toString, rewriting in place,
 * rejected inputs and building from a CodecName.
 */
package quicktime.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import quicktime.QTException;
import quicktime.std.image.CodecName;

class StringHandleTest {
  @Test
  void cString() throws QTException {
    StringHandle h = new StringHandle("abc", StringHandle.kCStringFormat);
    assertEquals(3, h.getStringLength());
    assertEquals(1, h.getFormat());
    assertEquals("quicktime.util.StringHandle[abc]", h.toString());
    h.fromJavaString("xy");
    assertEquals("xy", h.toJavaString());
    // Rewriting fails once the string is longer than abc, even after the handle held xy.
    assertThrows(UtilException.class, () -> h.fromJavaString("abcd"));
    assertThrows(UtilException.class, () -> h.getCStringAt(4));
  }

  @Test
  void pascalString() throws QTException {
    StringHandle h = new StringHandle("abc", StringHandle.kPStringFormat);
    assertEquals("abc", h.toJavaString());
    h.fromJavaString("xy");
    assertEquals("xy", h.toJavaString());
    assertThrows(UtilException.class, () -> h.fromJavaString("abcd"));
    // Both constructors fail with a QTException whose message carries error code -50, as
    // QTException builds it.
    assertTrue(assertThrows(QTException.class,
        () -> new StringHandle("a".repeat(256), 2)).getMessage().contains("-50"));
    assertTrue(assertThrows(QTException.class,
        () -> new StringHandle("abc", 3)).getMessage().contains("-50"));
  }

  @Test
  void codecName() throws QTException {
    // CodecName keeps its name as a Pascal handle, so the result is in Pascal format.
    StringHandle h = StringHandle.fromCodecName(new CodecName(1, "Photo - JPEG"));
    assertEquals("Photo - JPEG", h.toJavaString());
    assertEquals(StringHandle.kPStringFormat, h.getFormat());
  }
}
