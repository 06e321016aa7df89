/*
 * Calls the library as a caller would and prints what comes back.
 */
import java.util.Enumeration;

import quicktime.QTException;
import quicktime.std.image.CodecName;
import quicktime.util.QTPointerRef;
import quicktime.util.QTVector;
import quicktime.util.StringHandle;
import quicktime.vr.QTVRInstance;

public class Example {
  /**
   * Vector of 44-byte CodecName records, the size CodecName allocates. The enumerator copies each
   * stored element into a blank one that makeElement supplies.
   */
  static class CodecNames extends QTVector {
    CodecNames() throws QTException {
      super(44, 3);
    }

    protected QTPointerRef makeElement() {
      try {
        return new CodecName(0, "");
      } catch (QTException e) {
        throw new IllegalStateException(e);
      }
    }

    void add(String name, int pos) throws QTException {
      insertElement(new CodecName(0, name), pos);
    }
  }

  public static void main(String[] args) throws QTException {
    StringHandle c = new StringHandle("hello", StringHandle.kCStringFormat);
    // world has the same five characters as hello, so it fits. A longer string would throw
    // UtilException.
    c.fromJavaString("world");
    System.out.println(c + " " + new StringHandle("pascal", StringHandle.kPStringFormat));
    System.out.println(StringHandle.fromCodecName(new CodecName(0, "Photo - JPEG")));

    CodecNames v = new CodecNames();
    v.add("Animation", 0);
    v.add("Video", 1);
    // Inserting at 1 shifts Video along, so the loop prints Animation, Graphics, Video.
    v.add("Graphics", 1);
    for (Enumeration e = v.elements(); e.hasMoreElements();) {
      System.out.println(StringHandle.fromCodecName((CodecName) e.nextElement()));
    }
    v.removeAll();
    System.out.println("empty: " + v.isEmpty());

    QTVRInstance vr = new QTVRInstance(1);
    // The listener never sets cancel[0], so goToNodeID(2) goes ahead.
    vr.setLeavingNodeProc((i, from, to, cancel) -> print("leaving " + from + " for " + to));
    vr.setEnteringNodeProc((i, node) -> print("entering " + node));
    vr.setMouseOverHotSpotProc((i, node, spot) -> print("hot spot " + spot + " in " + node));
    vr.setImagingCompleteProc((i, port) -> print("imaging complete on port " + port));
    // print returns 0, so the interceptor returns false and the pan angle change is not cancelled.
    vr.installInterceptProc(8192, (i, msg) -> print("pan intercepted") != 0);
    vr.goToNodeID(2);
    vr.setPanAngle(90);
    vr.triggerHotSpot(7);
  }

  /**
   * Returns 0 so it can serve as the int result of the listeners.
   */
  static int print(String s) {
    System.out.println(s);
    return 0;
  }
}
