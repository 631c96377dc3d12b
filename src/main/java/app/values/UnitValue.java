package app.values;

/**
 * Immutable value object representing Unit (void).
 */
public final class UnitValue {
    /**
     * Shared instance; equals is not overridden, so equality is identity.
     */
    public static final UnitValue INSTANCE = new UnitValue();

    @Override
    public final String toString() {
        return "kotlin.Unit";
    }
}
