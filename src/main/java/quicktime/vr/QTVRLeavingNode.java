/*
 * Listener called when the viewer leaves a node; setting cancel[0] to true keeps it there.
 */
package quicktime.vr;

public interface QTVRLeavingNode {
  int execute(QTVRInstance vr, int fromNodeID, int toNodeID, boolean[] cancel);
}
