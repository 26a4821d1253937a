package components;

import inject.Provider;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * A set of the values of its providers, worked out on the first get().
 */
public final class LazySet {
    public final Set<Object> providers;
    public Set<Object> actualSet;

    public LazySet(Collection<Provider> providers) {
        // A copy, so later changes to the given collection are not seen.
        this.providers = new HashSet<>(providers);
    }

    public synchronized Set<Object> get() {
        // Values are resolved once; later calls return the same set.
        if (actualSet == null) {
            actualSet = new HashSet<>();
            for (Object provider : providers) {
                // Equal values collapse into one entry; a null value is kept.
                actualSet.add(((Provider) provider).get());
            }
        }
        return actualSet;
    }
}
