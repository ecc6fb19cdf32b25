package pelvovex.com.jsyg;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;

/** What one subscriber throws on an event: EventBus catches it and posts a SubscriberExceptionEvent. */
public class EventFailures {
    private final Object subscriber;
    private final List<Throwable> thrown = new ArrayList<>();

    private EventFailures(Object subscriber) {
        this.subscriber = subscriber;
    }

    @Subscribe
    public void on(SubscriberExceptionEvent e) {
        if (e.causingSubscriber == subscriber) {
            thrown.add(e.throwable);
        }
    }

    /** Posts event on the default bus and returns what subscriber threw on it. */
    public static List<Throwable> post(Object event, Object subscriber) {
        EventFailures failures = new EventFailures(subscriber);
        EventBus.getDefault().register(failures);
        try {
            EventBus.getDefault().post(event);
        } finally {
            EventBus.getDefault().unregister(failures);
        }
        return failures.thrown;
    }
}
