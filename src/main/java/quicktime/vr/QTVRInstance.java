/*
 * A VR instance drawing into a port. A new listener of a kind replaces the old one; null removes it.
 */
package quicktime.vr;

import java.util.HashMap;
import java.util.Map;

import quicktime.QTObject;

public class QTVRInstance extends QTObject {
  public int qdPort;

  /**
   * Current dispatcher of each fixed listener kind, kept so it can be cleaned up when replaced;
   * null when none is set.
   */
  private VRDispatcher entering, leaving, hotSpot, imaging;
  /**
   * One dispatcher per intercepted selector. Removing one stores null under its selector rather
   * than deleting the key.
   */
  private Map<Integer, VRDispatcher> intercepts = new HashMap<>();

  /**
   * The port is kept public and handed to the imaging complete listener, as the tests show with
   * port 42.
   */
  public QTVRInstance(int qdPort) {
    super(newInstance());
    this.qdPort = qdPort;
  }

  public void setEnteringNodeProc(QTVREnteringNode en) {
    // A null listener reaches native code as id 0, which removes it.
    entering = setProc(0, entering, (en == null) ? null : new VRDispatcher(this, en));
  }

  public void setLeavingNodeProc(QTVRLeavingNode ln) {
    leaving = setProc(1, leaving, (ln == null) ? null : new VRDispatcher(this, ln));
  }

  public void setMouseOverHotSpotProc(QTVRMouseOverHotSpot hs) {
    hotSpot = setProc(2, hotSpot, (hs == null) ? null : new VRDispatcher(this, hs));
  }

  public void setImagingCompleteProc(QTVRImagingComplete ic) {
    imaging = setProc(3, imaging, (ic == null) ? null : new VRDispatcher(this, ic));
  }

  public void installInterceptProc(int selector, QTVRInterceptor ip) {
    intercepts.put(selector, setProc(selector, intercepts.get(selector),
                                     (ip == null) ? null : new VRDispatcher(this, ip)));
  }

  /**
   * Cleans up the old dispatcher's closure before handing the new id to native code, then returns
   * d for the caller to store, so the field and the native registration stay in step.
   */
  private VRDispatcher setProc(int kind, VRDispatcher old, VRDispatcher d) {
    if (old != null) {
      old.cleanupMethodClosure();
    }
    setProc(_ID(), kind, (d == null) ? 0 : d.ID());
    return d;
  }

  public void goToNodeID(int nodeID) {
    goToNodeID(_ID(), nodeID);
  }

  public void setPanAngle(float angle) {
    setPanAngle(_ID(), angle);
  }

  public void triggerHotSpot(int hotSpotID) {
    triggerHotSpot(_ID(), hotSpotID);
  }

  private static native int newInstance();

  // kind: 0 entering, 1 leaving, 2 hot spot, 3 imaging complete, or an intercepted selector
  private static native void setProc(int inst, int kind, int id);

  private static native void goToNodeID(int inst, int nodeID);

  private static native void setPanAngle(int inst, float angle);

  private static native void triggerHotSpot(int inst, int hotSpotID);
}
