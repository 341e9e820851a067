// Stand-in for Forge 47 FMLJavaModLoadingContext: the mod's event bus.
package net.minecraftforge.fml.javafmlmod;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class FMLJavaModLoadingContext {
    private static final FMLJavaModLoadingContext INSTANCE = new FMLJavaModLoadingContext();
    private final IEventBus modEventBus = new ModEventBus();

    public static FMLJavaModLoadingContext get() { return INSTANCE; }

    public IEventBus getModEventBus() { return modEventBus; }

    private static class ModEventBus implements IEventBus {
        private final List<Consumer<Event>> listeners = new ArrayList<>();

        // A class registers its static @SubscribeEvent methods, each listening to its parameter's event class.
        @Override
        @SuppressWarnings("unchecked")
        public void register(Object target) {
            // Only a Class target works, and only its static @SubscribeEvent methods are used;
            // Forge also takes an object and registers its instance methods.
            for (Method method : ((Class<?>) target).getDeclaredMethods()) {
                if (!method.isAnnotationPresent(SubscribeEvent.class) || !Modifier.isStatic(method.getModifiers())) continue;
                method.setAccessible(true);
                addListener(EventPriority.NORMAL, false, (Class<Event>) method.getParameterTypes()[0], event -> {
                    try {
                        method.invoke(null, event);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("Listener " + method + " failed", e);
                    }
                });
            }
        }

        @Override
        public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer) {
            listeners.add(event -> {
                if (eventType.isInstance(event)) consumer.accept(eventType.cast(event));
            });
        }

        @Override
        public boolean post(Event event) {
            new ArrayList<>(listeners).forEach(listener -> listener.accept(event));
            // Always false here; Forge returns whether the event was cancelled.
            return false;
        }
    }
}
