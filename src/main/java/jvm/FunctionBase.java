package jvm;

/**
 * Base of the function objects; arity is how many arguments invoke takes.
 */
public abstract class FunctionBase {
    /**
     * Set once; a subclass passes how many arguments it takes.
     */
    public final int arity;

    protected FunctionBase(int arity) {
        this.arity = arity;
    }
}
