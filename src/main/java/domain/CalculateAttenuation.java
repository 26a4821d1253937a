package domain;

/**
 * Works out how far a sound level drops over a distance; AttenuationUpdater does the arithmetic.
 */
public final class CalculateAttenuation {
    public static final class InputError extends Throwable {
        /** No distance was entered. */
        public static final InputError EMPTY = new InputError("Empty input");

        private InputError(String message) {
            super(message);
        }
    }
}
