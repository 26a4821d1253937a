// Stand-in for AndroidX's one-argument function type, o_2 as the code names it.
package androidx.lifecycle;

public interface o_2 {
    Object invoke(Object argument);
}
