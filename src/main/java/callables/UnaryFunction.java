/*
 * A one-argument callable that takes and returns an untyped object.
 */
package callables;

public interface UnaryFunction {
    Object invoke(Object first);
}
