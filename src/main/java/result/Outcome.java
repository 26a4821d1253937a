package result;

/**
 * Either a Success holding a value or a Failure holding what went wrong.
 */
public abstract class Outcome {
    /**
     * Each kind holds one value, which may be null; tell them apart by type.
     */
    public static final class Success<T> extends Outcome {
        public final T value;

        public Success(T value) {
            this.value = value;
        }
    }

    public static final class Failure<T> extends Outcome {
        public final T value;

        public Failure(T value) {
            this.value = value;
        }
    }
}
