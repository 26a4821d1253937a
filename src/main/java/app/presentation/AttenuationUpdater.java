package app.presentation;

import callables.UnaryFunction;

import com.appacoustic.android.spldistance.presentation.MainActivity;

import core.NoValue;

import domain.CalculateAttenuation;

import errors.UnmatchedBranchException;

import jvm.FunctionBase;

import result.Outcome;

public final class AttenuationUpdater extends FunctionBase implements UnaryFunction {
    public final MainActivity activity;

    public AttenuationUpdater(MainActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Object invoke(Object input) {
        final CharSequence text = (CharSequence) input;
        final AttenuationViewModel viewModel = this.activity.viewModelLazy.getValue();
        Outcome output;
        // Null or empty text yields the EMPTY failure, which ends in null.
        if (!(text == null || text.length() == 0)) {
            try {
                // 20 * log10 of the entered value, rounded to one decimal place.
                double level = Math.log10(Double.parseDouble(text.toString())) * 20;
                double scale = 10;
                // Worked example: "2" gives 6.0206, and rint(60.206)/10 gives 6.0. Zero gives
                // -Infinity and a negative value gives NaN.
                Float rounded = (float) (Math.rint(level * scale) / scale);
                output = new Outcome.Success<>(rounded);
            } catch (NumberFormatException notANumber) {
                // Text that is no number yet, such as a lone sign or point, also ends in null.
                output = new Outcome.Failure<>(notANumber);
            }
        } else {
            output = new Outcome.Failure<>(CalculateAttenuation.InputError.EMPTY);
        }
        if (output instanceof Outcome.Success) {
            float value = ((Number) ((Outcome.Success) output).value).floatValue();
            viewModel.mutableAttenuation.setValue(value);
        } else {
            if (!(output instanceof Outcome.Failure)) {
                // Outcome has only Success and Failure, so this branch guards an unexpected
                // subtype.
                throw new UnmatchedBranchException(3);
            }
            viewModel.mutableAttenuation.setValue(null);
        }
        return NoValue.INSTANCE;
    }
}
