/*
 * Listener called when the viewer enters a node.
 */
package quicktime.vr;

public interface QTVREnteringNode {
  int execute(QTVRInstance vr, int nodeID);
}
