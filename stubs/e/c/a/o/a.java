// Stand-in for the click and touch tracker the listeners and the filler screens report to
// (e.c.a.o.a, outside code that is not served here): keeps what was clicked and touched.
package e.c.a.o;

import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;

public final class a {
    private static WeakReference<View> sLastClicked = new WeakReference<>(null);
    private static int sClicks;
    private static MotionEvent sLastTouch;
    private static int sTouches;

    private a() {
    }

    /** Records a click on {@code view}. */
    public static synchronized void f(View view) {
        sLastClicked = new WeakReference<>(view);
        sClicks++;
    }

    /** Records a touch event (a copy of it; the caller's event is recycled by the system). */
    public static synchronized void b(MotionEvent event) {
        if (sLastTouch != null) {
            sLastTouch.recycle();
        }
        sLastTouch = MotionEvent.obtain(event);
        sTouches++;
    }

    /** The view last clicked, or null. */
    public static synchronized View lastClicked() {
        return sLastClicked.get();
    }

    public static synchronized int clickCount() {
        return sClicks;
    }

    /** A copy of the last touch event, or null. */
    public static synchronized MotionEvent lastTouch() {
        return sLastTouch == null ? null : MotionEvent.obtain(sLastTouch);
    }

    public static synchronized int touchCount() {
        return sTouches;
    }
}
