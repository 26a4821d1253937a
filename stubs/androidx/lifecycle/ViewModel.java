// Stand-in for androidx.lifecycle.ViewModel (AndroidX is not served here): a plain base class.
package androidx.lifecycle;

/**
 * No onCleared hook, unlike AndroidX.
 */
public abstract class ViewModel {
}
