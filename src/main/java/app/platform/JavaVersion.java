package app.platform;

/**
 * The running Java's major version.
 */
public final class JavaVersion {
    // "1.8" gives 8 and "17" gives 17; null when the property is missing or not a number.
    public static final Integer version = parse(System.getProperty("java.specification.version"));

    private static Integer parse(String spec) {
        if (spec == null) {
            return null;
        }
        try {
            return Integer.valueOf(spec.startsWith("1.") ? spec.substring(2) : spec);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
