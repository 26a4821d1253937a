/*
 * get forwards to the delegate, which starts as EMPTY_PROVIDER and returns null. Once a real
 * delegate is set, whenAvailable hands it to a new handler at once. Until then, the handler is
 * chained after those already waiting.
 */
package components;

import inject.Deferred;
import inject.Provider;

/**
 * A provider that is given its delegate later; handlers that come before it wait for it.
 */
public final class OptionalProvider implements Provider, Deferred {
    public static final Provider EMPTY_PROVIDER = () -> null;

    public Deferred.DeferredHandler handler = provider -> { };
    public volatile Provider delegate = EMPTY_PROVIDER;

    @Override
    public void whenAvailable(Deferred.DeferredHandler next) {
        Provider current;
        synchronized (this) {
            current = delegate;
            if (current == EMPTY_PROVIDER) {
                Deferred.DeferredHandler previous = handler;
                // Wraps the old chain, so that waiting handlers later run in the order they
                // registered, earliest first.
                handler = provider -> {
                    previous.handleDeferred(provider);
                    next.handleDeferred(provider);
                };
                return;
            }
        }
        next.handleDeferred(current);
    }

    @Override
    public Object get() {
        return delegate.get();
    }
}
