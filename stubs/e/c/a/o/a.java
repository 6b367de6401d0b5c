// Stand-in for the click and touch tracker the listeners and the filler screens report to
// (e.c.a.o.a, outside code that is not served here): keeps what was touched; clicks are taken and
// dropped, as nothing asks about them.
package e.c.a.o;

import android.view.MotionEvent;
import android.view.View;

public final class a {
    private static MotionEvent sLastTouch;
    private static int sTouches;

    private a() {
    }

    /** Takes a click on {@code view}. */
    public static void f(View view) {
    }

    /** Records a touch event (a copy of it; the caller's event is recycled by the system). */
    public static synchronized void b(MotionEvent event) {
        if (sLastTouch != null) {
            sLastTouch.recycle();
        }
        sLastTouch = MotionEvent.obtain(event);
        sTouches++;
    }

    /** A copy of the last touch event, or null. */
    public static synchronized MotionEvent lastTouch() {
        return sLastTouch == null ? null : MotionEvent.obtain(sLastTouch);
    }

    public static synchronized int touchCount() {
        return sTouches;
    }
}
