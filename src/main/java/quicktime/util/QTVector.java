/*
 * Keeps a fixed-capacity array of equal-sized elements in one native memory block and moves bytes
 * in and out with a native block copy. The constructor allocates elementSize times capacity bytes,
 * and mNumElements counts the slots in use. Each element's byte offset is its index times mElSize.
 * Subclasses copy elements through their own native pointer objects, and elements() hands the
 * vector to an enumerator.
 */
package quicktime.util;

import java.util.Enumeration;

import quicktime.QTException;
import quicktime.QTObject;
import quicktime.QTSession;

/**
 *
 * Base class of all QTVectors utility classes.
 * 
 */

public abstract class QTVector extends QTPointerRef {

  protected QTVector(int elementSize, int capacity) throws QTException {
    super(elementSize * capacity, true);
    mElSize = elementSize;
  }

  private int mElSize;

  protected int mNumElements = 0;

  private int mInitialSize = getSize();

  private final boolean doSizeCheck() throws UtilException {
    if ((mNumElements * mElSize) >= super.getSize()) {
      /*
       * we have no room to grow !!
       */
      return true;
    } else {
      return false;
    }
  }

  /**
   * insertElement - copies el into the vector at pos
   */
  protected void insertElement(QTPointerRef el, int pos) throws UtilException,
      ArrayIndexOutOfBoundsException {
    if (pos > mNumElements) {
      throw new ArrayIndexOutOfBoundsException("QTVector:insert past end");
    }
    /*
     * Check that we are full
     */
    if (doSizeCheck()) {
      throw new ArrayIndexOutOfBoundsException("QTVector is full");
    }
    // Byte address of slot pos; for example, with 8-byte elements, pos 2 lands 16 bytes past the
    // start of the block.
    int target = _ID() + (mElSize * pos);
    /*
     * Check for appending after the last element
     */
    if (pos != mNumElements) {
      /*
       * shuffle all following trailing element up - use block move instead
       */
      BlockMove(target, target + mElSize, (mElSize * (mNumElements - pos)));
    }

    // Copies exactly mElSize bytes from el's native memory, so el must hold at least one element's
    // worth of bytes.
    BlockMove(QTObject.ID(el), target, mElSize);

    mNumElements++;
  }

  public void remove(int pos) throws ArrayIndexOutOfBoundsException,
      UtilException {
    if ((pos >= mNumElements) || (mNumElements == 0)) {
      throw new ArrayIndexOutOfBoundsException();
    }

    int location = _ID() + (pos * mElSize);

    // Only the elements after pos move down one slot. With 4-byte elements, 5 in use and pos 1, 12
    // bytes (elements 2 to 4) shift. Removing the last element moves nothing.
    int bytesToMove = mElSize * (mNumElements - pos - 1);
    if (bytesToMove > 0) {
      /*
       * shuffle all following trailing element down
       */
      BlockMove(location + mElSize, location, bytesToMove);
    }

    mNumElements--;
  }

  /**
   * getElement - copies the element at pos into el
   */
  protected void getElement(QTPointerRef el, int pos)
      throws ArrayIndexOutOfBoundsException, UtilException {
    if ((pos >= mNumElements) || (mNumElements == 0)) {
      throw new ArrayIndexOutOfBoundsException();
    }

    // Reads slot pos into el, which must hold at least mElSize bytes; the vector itself is not
    // changed.
    BlockMove(_ID() + (pos * mElSize), QTObject.ID(el), mElSize);
  }

  public boolean isEmpty() {
    return mNumElements == 0;
  }

  public void removeAll() throws UtilException {
    // Only the count is reset; the native bytes stay as they were.
    mNumElements = 0;
  }

  /**
   * Reports the bytes in use, not the allocated capacity.
   */
  public int getSize() {
    return mNumElements * mElSize;
  }

  public int size() {
    return mNumElements;
  }

  public Enumeration elements() {
    return new QTVectorEnumerator(this);
  }

  protected abstract QTPointerRef makeElement();

  private static boolean apriori = QTSession.apriori();

  private static native void BlockMove(int src, int dest, int len);
}
