/*
 * Three-valued switch state: off, on, or lock.
 */
package keyboard;

public enum TriState {
    OFF,
    ON,
    LOCK
}
