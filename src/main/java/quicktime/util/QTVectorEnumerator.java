/*
 * Enumerates a QTVector's elements in order, each copied into a fresh element of the vector.
 */
package quicktime.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public class QTVectorEnumerator implements Enumeration {
  private final QTVector vector;
  private int index = 0;

  public QTVectorEnumerator(QTVector vector) {
    this.vector = vector;
  }

  public boolean hasMoreElements() {
    return index < vector.size();
  }

  public Object nextElement() {
    QTPointerRef el = vector.makeElement();
    try {
      vector.getElement(el, index++);
    } catch (UtilException e) {
      throw new NoSuchElementException(e.getMessage());
    }
    return el;
  }
}
