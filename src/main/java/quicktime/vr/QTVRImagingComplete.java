/*
 * Listener called when drawing is complete, with the instance's port.
 */
package quicktime.vr;

public interface QTVRImagingComplete {
  int execute(QTVRInstance vr, int qdPort);
}
