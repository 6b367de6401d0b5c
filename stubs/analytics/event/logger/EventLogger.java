// Stand-in for the analytics sink the app's events are sent to (analytics.event.logger, not served
// here): keeps every event it is sent, in order.
package analytics.event.logger;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EventLogger {
    private static final List<Event> EVENTS = new ArrayList<>();

    private EventLogger() {
    }

    /** Records an event with its name and a copy of its content as JSON text. */
    public static void send(String name, JSONObject json) {
        synchronized (EVENTS) {
            EVENTS.add(new Event(name, json == null ? null : json.toString()));
        }
    }

    /** The events sent so far, oldest first. */
    public static List<Event> events() {
        synchronized (EVENTS) {
            return Collections.unmodifiableList(new ArrayList<>(EVENTS));
        }
    }

    public static final class Event {
        public final String name;
        public final String json;

        Event(String name, String json) {
            this.name = name;
            this.json = json;
        }
    }
}
