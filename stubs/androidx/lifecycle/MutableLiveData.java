// Stand-in for androidx.lifecycle.MutableLiveData (AndroidX is not served here).
package androidx.lifecycle;

public class MutableLiveData<T> extends LiveData<T> {
    /**
     * No main-thread check, unlike AndroidX.
     */
    public void setValue(T value) {
        for (Observer<? super T> observer : observers) {
            observer.onChanged(value);
        }
    }
}
