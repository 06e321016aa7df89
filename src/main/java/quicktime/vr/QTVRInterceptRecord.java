/*
 * Wraps the native message of an intercepted VR call and keeps its owner referenced.
 */
package quicktime.vr;

import quicktime.QTObject;

public class QTVRInterceptRecord extends QTObject {
  private Object owner;

  public QTVRInterceptRecord(int data, Object owner) {
    super(data);
    this.owner = owner;
  }
}
