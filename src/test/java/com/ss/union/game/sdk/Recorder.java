package com.ss.union.game.sdk;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/** Listeners for tests: each call is recorded as its name with its number and text arguments. */
public final class Recorder {
    public final List<String> events = new ArrayList<>();
    /** The first argument of the last call that had arguments. */
    public Object last;
    /** A state at the time of each call, appended to it. */
    public Supplier<String> note = () -> "";

    public <T> T of(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            StringBuilder event = new StringBuilder(method.getName());
            for (Object arg : args == null ? new Object[0] : args) {
                if (arg instanceof Number || arg instanceof String) event.append(' ').append(arg);
            }
            events.add(event + note.get());
            if (args != null) last = args[0];
            return null;
        }));
    }
}
