/*
 * Part of the office server stand-in: the calendar events (schedules) that the voice assistant creates. An event
 * needs a subject and a begin time (milliseconds); without an end it lasts an hour. Kept here per server, by user.
 */
package officeserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class EventsService {

    /** The events created so far, in order. */
    public final List<JsonObject> events = new ArrayList<>();

    static EventsService register(OfficeServer server) {
        EventsService s = new EventsService();
        server.route("POST", "/rest/events/create", s::create);
        return s;
    }

    private synchronized OfficeServer.Reply create(OfficeServer.Call c) {
        JsonObject in = c.json();
        String subject = OfficeServer.text(in, "subject").trim();
        if (subject.isEmpty() || !in.has("beginDate") || !in.get("beginDate").isJsonPrimitive()) {
            return OfficeServer.error(200, 1001, "An event needs a subject and a begin time");
        }
        long begin = in.get("beginDate").getAsLong();
        JsonObject event = new JsonObject();
        event.addProperty("id", String.valueOf(events.size() + 1));
        event.addProperty("userId", c.session.userId);
        event.addProperty("subject", subject);
        event.addProperty("beginDate", begin);
        event.addProperty("endDate", in.has("endDate") ? in.get("endDate").getAsLong() : begin + 3600_000L);
        events.add(event);
        return OfficeServer.ok(event);
    }
}
