// Stand-in for androidx.lifecycle.Observer (AndroidX is not served here).
package androidx.lifecycle;

public interface Observer<T> {
    void onChanged(T value);
}
