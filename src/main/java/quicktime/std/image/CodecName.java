/*
 * One CodecNameSpec record: codec (byte 0), cType (byte 4), typeName as a Str31 (byte 8) and the
 * handle of the codec's name as a Pascal string (byte 40).
 */
package quicktime.std.image;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.util.QTPointerRef;
import quicktime.util.StringHandle;

public class CodecName extends QTPointerRef {
  // keeps the name's handle referenced
  private StringHandle name;

  public CodecName(int cType, String name) throws QTException {
    super(44, true);
    this.name = new StringHandle(name, StringHandle.kPStringFormat);
    setIntInPointer(_ID(), 4, cType);
    setIntInPointer(_ID(), 40, QTObject.ID(this.name));
  }

  private static native void setIntInPointer(int pointer, int offset, int value);
}
