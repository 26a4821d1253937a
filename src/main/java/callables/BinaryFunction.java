/*
 * A two-argument callable that takes and returns untyped objects.
 */
package callables;

public interface BinaryFunction {
    Object invoke(Object first, Object second);
}
