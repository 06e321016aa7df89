/*
 * Drives a QTVRInstance on port 42 and records each listener call in calls, so each test checks
 * which listeners fire and in what order. JUnit builds a fresh test instance, and so a fresh vr,
 * for each test.
 */
package quicktime.vr;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class QTVRInstanceTest {
  private final QTVRInstance vr = new QTVRInstance(42);
  private final List<String> calls = new ArrayList<>();

  private int log(String call) {
    calls.add(call);
    return 0;
  }

  @Test
  void leavingAndEnteringNodes() {
    vr.setLeavingNodeProc((v, from, to, cancel) -> {
      // Cancelling the move to 9 logs no enter and keeps the viewer at 3, so the next move logs
      // leave 3>4.
      cancel[0] = to == 9;
      return log("leave " + from + ">" + to);
    });
    vr.setEnteringNodeProc((v, node) -> log("enter " + node));
    for (int node : new int[] {2, 3, 9, 4}) {
      vr.goToNodeID(node);
    }
    assertEquals(List.of("leave 1>2", "enter 2", "leave 2>3", "enter 3", "leave 3>9",
                         "leave 3>4", "enter 4"), calls);
  }

  @Test
  void hotSpotAndIntercepts() {
    vr.goToNodeID(2);
    vr.setMouseOverHotSpotProc((v, node, hotSpot) -> log("hot spot " + node + " " + hotSpot));
    for (int selector : new int[] {8197, 8202}) {
      vr.installInterceptProc(selector, (v, msg) -> calls.add("intercept " + selector));
    }
    vr.triggerHotSpot(7);
    assertEquals(List.of("hot spot 2 7", "intercept 8202"), calls);
  }

  @Test
  void imagingCompleteAndPanIntercept() {
    vr.setImagingCompleteProc((v, port) -> log("imaging " + port + (v == vr)));
    vr.goToNodeID(2);
    // ArrayList.add returns true, so this interceptor cancels pan 1 and no imaging entry follows
    // stop.
    vr.installInterceptProc(8192, (v, msg) -> calls.add("stop"));
    vr.setPanAngle(1);
    // Replacing the 8192 interceptor drops the first. log returns 0, so pan 2 proceeds and imaging
    // fires.
    vr.installInterceptProc(8192, (v, msg) -> log("go") != 0);
    vr.setPanAngle(2);
    vr.installInterceptProc(8192, null);
    vr.setImagingCompleteProc((v, port) -> log("second"));
    vr.setPanAngle(3);
    vr.setImagingCompleteProc(null);
    vr.setPanAngle(4);
    assertEquals(List.of("imaging 42true", "stop", "go", "imaging 42true", "second"), calls);
  }
}
