/*
 * Listener called when the mouse is over a hot spot.
 */
package quicktime.vr;

public interface QTVRMouseOverHotSpot {
  int execute(QTVRInstance vr, int nodeID, int hotSpotID);
}
