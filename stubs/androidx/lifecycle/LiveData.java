// Stand-in for androidx.lifecycle.LiveData (AndroidX is not served here): tells its observers of
// each new value.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

public class LiveData<T> {
    final List<Observer<? super T>> observers = new ArrayList<>();

    public void observeForever(Observer<? super T> observer) {
        // Repeats are added twice; AndroidX ignores them.
        observers.add(observer);
    }
}
