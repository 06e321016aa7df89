/*
 * Tests a QTVector of CodecName records: insertion that shifts later elements, reads by copy,
 * removal, enumeration and index bounds. Names are read back through a Pascal StringHandle made
 * from each record.
 */
package quicktime.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.junit.jupiter.api.Test;

import quicktime.QTException;
import quicktime.std.image.CodecName;

class QTVectorTest {
  static class CodecNameList extends QTVector {
    CodecNameList() throws QTException {
      super(44, 3);
    }

    protected QTPointerRef makeElement() {
      try {
        return new CodecName(0, "");
      } catch (QTException e) {
        throw new IllegalStateException(e);
      }
    }

    void add(String name, int pos) throws QTException {
      insertElement(new CodecName(0, name), pos);
    }

    /**
     * Copies the element at pos into a blank one from makeElement, the same way the enumerator
     * reads.
     */
    String get(int pos) throws QTException {
      QTPointerRef el = makeElement();
      getElement(el, pos);
      return name(el);
    }
  }

  static String name(Object el) throws QTException {
    return StringHandle.fromCodecName((CodecName) el).toJavaString();
  }

  static List<String> names(QTVector v) throws QTException {
    List<String> out = new ArrayList<>();
    for (Enumeration e = v.elements(); e.hasMoreElements();) {
      out.add(name(e.nextElement()));
    }
    return out;
  }

  @Test
  void insertGetRemoveEnumerate() throws QTException {
    CodecNameList v = new CodecNameList();
    v.add("b", 0);
    v.add("d", 1);
    // Inserting c at 1 pushes d to 2, giving b, c, d.
    v.add("c", 1);
    assertEquals(3, v.size());
    assertEquals(List.of("b", "c", "d"), List.of(v.get(0), v.get(1), v.get(2)));
    v.remove(1);
    assertEquals(List.of("b", "d"), names(v));
    // The first remove took c, so index 1 now holds d.
    v.remove(1);
    assertEquals(List.of("b"), names(v));
    v.removeAll();
    assertTrue(v.isEmpty());
  }

  @Test
  void outOfRangeThrows() throws QTException {
    CodecNameList v = new CodecNameList();
    // Index 1 is past the end of an empty vector.
    assertThrows(ArrayIndexOutOfBoundsException.class, () -> v.add("a", 1));
    for (int i = 0; i < 3; i++) {
      v.add("a", i);
    }
    // Even index 3, equal to the size, is refused once three records are held.
    assertThrows(ArrayIndexOutOfBoundsException.class, () -> v.add("a", 3));
    assertThrows(ArrayIndexOutOfBoundsException.class, () -> v.get(3));
    assertThrows(ArrayIndexOutOfBoundsException.class, () -> v.remove(3));
  }
}
