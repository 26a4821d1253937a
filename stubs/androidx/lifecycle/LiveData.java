// Stand-in for androidx.lifecycle.LiveData (AndroidX is not served here): holds a value and tells
// its observers of each new one.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

public class LiveData<T> {
    final List<Observer<? super T>> observers = new ArrayList<>();
    T value;

    public T getValue() {
        return value;
    }

    public void observeForever(Observer<? super T> observer) {
        observers.add(observer);
    }
}
