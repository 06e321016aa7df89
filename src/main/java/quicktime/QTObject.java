/*
 * Base of every object over native memory; its id is the int address of that memory.
 */
package quicktime;

public class QTObject {
  private final int id;

  protected QTObject(int id) {
    this.id = id;
  }

  public static int ID(QTObject obj) {
    return (obj == null) ? 0 : obj.id;
  }

  protected final int _ID() {
    return id;
  }

  private static boolean apriori = QTSession.apriori();
}
