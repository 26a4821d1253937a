/*
 * Factory function that rejects a null receiver and otherwise returns a new CalculateAttenuation
 * on each call; the second argument is ignored and the shared INSTANCE holds no state.
 */
package app.presentation;

import callables.BinaryFunction;

import checks.NullChecks;

import domain.CalculateAttenuation;

import jvm.FunctionBase;

public final class AttenuationDefinition extends FunctionBase implements BinaryFunction {
    public static final AttenuationDefinition INSTANCE = new AttenuationDefinition();

    public AttenuationDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        NullChecks.checkParameter(receiver, "$this$single");
        return new CalculateAttenuation();
    }
}
