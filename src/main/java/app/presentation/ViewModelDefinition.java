/*
 * Factory function for a Koin scope: it rejects a null scope, resolves a CalculateAttenuation from
 * it, and wraps that in a new AttenuationViewModel; the second argument is unused.
 */
package app.presentation;

import callables.BinaryFunction;

import checks.NullChecks;

import org.koin.core.scope.Scope;

import domain.CalculateAttenuation;

import jvm.ClassRefs;
import jvm.FunctionBase;

public final class ViewModelDefinition extends FunctionBase implements BinaryFunction {
    public static final ViewModelDefinition INSTANCE = new ViewModelDefinition();

    public ViewModelDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope = (Scope) receiver;
        NullChecks.checkParameter(scope, "$this$viewModel");
        return new AttenuationViewModel((CalculateAttenuation) scope.get(ClassRefs.classOf(CalculateAttenuation.class), null, null));
    }
}
