// Stand-in for Forge's IEventBus (stubs/).
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Adds each @SubscribeEvent method of the object, for the events of its parameter's type. */
    void register(Object target);

    /** Adds the consumer, for the events of the type it takes. */
    <T extends Event> void addListener(Consumer<T> listener);

    /** Hands the event to each listener of its type, highest priority first. */
    void post(Event event);
}
