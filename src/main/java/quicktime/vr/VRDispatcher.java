/*
 * Routes native QuickTime VR callbacks to a Java listener bound to a QTVRInstance. Each
 * constructor stores one listener and records the name and JNI signature of the private method
 * that receives the callback. ID() registers this object for that method and returns its hash code
 * as its identifier, and cleanupMethodClosure() removes the registration. Each receiving method
 * forwards to its listener and narrows any int result to a short. Where the native caller passes a
 * done flag, the listener's decision is written there as byte 1 or 0.
 */
package quicktime.vr;

import java.security.AccessController;
import java.security.PrivilegedAction;

import quicktime.QTCallbackManagement;

/**
 * A Dispatcher is like a Proxy except only for stubs and only in one direction (call-backs).
 * 
 */

final class VRDispatcher {

  /**
   * Only the field matching the constructor used is set; the other listeners stay null, so only
   * the matching receiving method may be invoked.
   */
  private QTVREnteringNode en;
  private QTVRLeavingNode ln;
  private QTVRMouseOverHotSpot hs;
  private QTVRImagingComplete ic;
  private QTVRInterceptor ip;
  private QTVRInstance vr;

  private String methodName;
  /**
   * JNI type descriptor of methodName; for example, "(III)S" takes three ints and returns a short.
   */
  private String methodSig;

  private int procInfo;

  VRDispatcher(QTVRInstance vr, QTVREnteringNode en) {
    methodName = "enteringProc";
    methodSig = "(III)S";
    procInfo = 4064;
    this.en = en;
    this.vr = vr;
  }

  VRDispatcher(QTVRInstance vr, QTVRLeavingNode ln) {
    methodName = "leavingProc";
    methodSig = "(IIIII)S";
    procInfo = 65504;
    this.ln = ln;
    this.vr = vr;
  }

  VRDispatcher(QTVRInstance vr, QTVRMouseOverHotSpot hs) {
    methodName = "hotSpotProc";
    methodSig = "(IIII)S";
    procInfo = 16352;
    this.hs = hs;
    this.vr = vr;
  }

  VRDispatcher(QTVRInstance vr, QTVRInterceptor ip) {
    methodName = "interceptProc";
    methodSig = "(IIII)V";
    procInfo = 16320;
    this.ip = ip;
    this.vr = vr;
  }

  VRDispatcher(QTVRInstance vr, QTVRImagingComplete ic) {
    methodName = "imagingComplete";
    methodSig = "(II)S";
    procInfo = 992;
    this.ic = ic;
    this.vr = vr;
  }

  /* EnterNode */
  private final short enteringProc(int thePtr, int theData, int userData) {
    return (short) en.execute(vr, theData);
  }

  /* LeaveNode */
  private final short leavingProc(int thePtr, int oldNodeID, int newNodeID,
                                  int done, int userData) {
    // The one-element array lets the listener hand back its go-ahead flag alongside the error
    // code.
    boolean doit[] = new boolean[1];
    short err = (short) ln.execute(vr, oldNodeID, newNodeID, doit);
    if (doit[0]) {
      setByteInPointer(done, 0, (byte) 1);
    } else {
      setByteInPointer(done, 0, (byte) 0);
    }
    return err;
  }

  /* MouseOverHotSpot */
  private final short hotSpotProc(int thePtr, int nodeID, int hotSpotID,
                                  int userData) {
    return (short) hs.execute(vr, nodeID, hotSpotID);
  }

  /* ImagingComplete */
  private final short imagingComplete(int thePtr, int userData) {
    return (short) ic.execute(vr, vr.qdPort);
  }

  /* Intercept */
  private final void interceptProc(int thePtr, int theData, int inst, int done) {
    boolean doit = false;
    // only these selectors are passed on to the interceptor
    switch (getIntFromPointer(theData, 4)) {
    case 8192:
    case 8193:
    case 8194:
    case 8195:
    case 8202:
    case 8203:
      doit = ip.execute(vr, new DVRInterceptRecord(theData, this));
      break;
    default:
      break;
    }
    if (doit) {
      setByteInPointer(done, 0, (byte) 1);
    } else {
      setByteInPointer(done, 0, (byte) 0);
    }
  }

  int ID() {
    // Registration runs inside doPrivileged so it uses this class's own permissions rather than
    // those of the caller.
    AccessController.doPrivileged(new PrivilegedAction() {
      public Object run() {
        QTCallbackManagement.registerForCallback(VRDispatcher.this,
                                                 VRDispatcher.this.methodName,
                                                 VRDispatcher.this.methodSig);
        return null;
      }
    });
    return hashCode();
  }

  void cleanupMethodClosure() {
    AccessController.doPrivileged(new PrivilegedAction() {
      public Object run() {
        QTCallbackManagement.unregisterForCallback(VRDispatcher.this);
        return null;
      }
    });
  }

  private static native void setByteInPointer(int pointer, int offset,
                                              byte newValue);

  private static native int getIntFromPointer(int pointer, int index);

  /**
   * Special QTVRInterceptRecord class for Dispatchers, wrapping the intercept
   * data passed to the intercept callback.
   */
  static class DVRInterceptRecord extends QTVRInterceptRecord {
    /**
     * Wraps the native intercept data together with the dispatcher that received it.
     */
    DVRInterceptRecord(int data, Object dispatcher) {
      super(data, dispatcher);
    }
  }
}
