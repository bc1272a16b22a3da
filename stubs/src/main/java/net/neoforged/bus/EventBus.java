// NeoForge stand-in: hands each event to the listeners of its type.
package net.neoforged.bus;

import java.lang.reflect.*;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.neoforged.bus.api.*;

public class EventBus implements IEventBus {
    private record Listener(Class<?> type, Consumer<Object> action) {
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, listener.getClass());
        listeners.add(new Listener(type, event -> listener.accept((T) event)));
    }

    /** Registers the static {@link SubscribeEvent} methods of a class. */
    @Override
    public void register(Object target) {
        // Casts the target to Class, so an instance fails here, while NeoForge also accepts an
        // instance and registers its non-static subscriber methods.
        for (Method method : ((Class<?>) target).getMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())) {
                listeners.add(new Listener(method.getParameterTypes()[0], event -> {
                    try {
                        method.invoke(null, event);
                    } catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
                }));
            }
        }
    }

    @Override
    public <T extends Event> T post(T event) {
        for (Listener listener : listeners) {
            if (listener.type().isInstance(event)) { listener.action().accept(event); }
        }
        return event;
    }
}
