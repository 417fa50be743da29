/*
 * Registered objects receive events through an event bus. post moves an event to the main thread.
 * dispatch walks each subscriber's class chain by reflection and looks for annotated one-argument
 * methods whose parameter type accepts the event. After an ActivityDestroyEvent is delivered,
 * subscribers whose synthetic fields point at that activity are dropped. onDump clears the
 * subscribers and the handler, so post then dispatches on the calling thread until init runs
 * again.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valrotra.lib.modules.Module;
import com.valrotra.lib.modules.Parameter;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers posted events, on the main thread, to every registered listener method marked Subscribe
 * or EventSubscriber whose one argument accepts the event.
 */
public class EventManager extends Module {
    /**
     * Copy-on-write lets listeners register or unregister while dispatch iterates; each loop works
     * on a snapshot.
     */
    private final List<Object> subscribers = new CopyOnWriteArrayList<Object>();
    private Handler mainHandler;

    public void init(Context context) {
        mainHandler = new Handler(context.getMainLooper());
    }

    public void register(Object subscriber) {
        // An object that equals one already in the list is not added again, so it is not invoked
        // twice per matching method.
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public boolean isRegistered(Object subscriber) {
        return subscribers.contains(subscriber);
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    /**
     * Delivers at once on the main thread (or before init); from other threads it is queued to the
     * main thread.
     */
    public void post(final Object event) {
        // With no handler, before init or after onDump, events are delivered synchronously on
        // whichever thread posts.
        if (mainHandler == null || Looper.myLooper() == mainHandler.getLooper()) {
            dispatch(event);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(event);
                }
            });
        }
    }

    private void dispatch(Object event) {
        for (Object subscriber : subscribers) {
            // Walks the superclasses so that annotated methods declared in a base class are found.
            // isInstance also matches subtypes, so a method that takes RegisterEvent receives a
            // RegisterSuccessEvent too.
            for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    Class<?>[] types = method.getParameterTypes();
                    if ((method.isAnnotationPresent(Subscribe.class) || method.isAnnotationPresent(EventSubscriber.class))
                            && types.length == 1 && types[0].isInstance(event)) {
                        invoke(subscriber, method, event);
                    }
                }
            }
        }
        // Runs after delivery, so listeners still see the destroy event before they are dropped.
        if (event instanceof ActivityDestroyEvent) {
            dropListenersOf(((ActivityDestroyEvent) event).getActivity());
        }
    }

    private void invoke(Object subscriber, Method method, Object event) {
        try {
            method.setAccessible(true);
            method.invoke(subscriber, event);
        } catch (InvocationTargetException e) {
            // Logs the exception thrown by the listener itself rather than the reflection wrapper;
            // the remaining subscribers still get the event.
            Logger.logException(e.getCause());
        } catch (IllegalAccessException e) {
            Logger.logException(e);
        }
    }

    /**
     * Listeners written inside a destroyed activity (inner classes holding it) stop receiving.
     */
    private void dropListenersOf(Activity activity) {
        for (Object subscriber : subscribers) {
            for (Field field : subscriber.getClass().getDeclaredFields()) {
                // Only synthetic fields of the subscriber's own class are checked, such as an
                // inner class's outer-instance reference; ordinary fields holding the activity do
                // not cause removal.
                if (!field.isSynthetic()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    if (field.get(subscriber) == activity) {
                        subscribers.remove(subscriber);
                    }
                } catch (IllegalAccessException e) {
                    Logger.logException(e);
                }
            }
        }
    }

    @Override
    protected void onLoad(Parameter params) {
    }

    @Override
    protected void onDump() {
        subscribers.clear();
        mainHandler = null;
    }
}
