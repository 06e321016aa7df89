/*
 * Listener called for an intercepted VR call; returning true cancels the call.
 */
package quicktime.vr;

public interface QTVRInterceptor {
  boolean execute(QTVRInstance vr, QTVRInterceptRecord msg);
}
