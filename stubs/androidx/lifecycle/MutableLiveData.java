// Stand-in for androidx.lifecycle.MutableLiveData (AndroidX is not served here); h is its setter.
package androidx.lifecycle;

public class MutableLiveData<T> extends LiveData<T> {
    public void h(T value) {
        for (Observer<? super T> observer : observers) {
            observer.onChanged(value);
        }
    }
}
