/*
 * Two braille-reading states, each paired with a fixed int code that Mapper sends as the user's
 * haptic value.
 */
package entities.enumeration;

public enum HapticLimitation {
    CAN_READ_BRAILLE (0),
    CANNOT_READ_BRAILLE (1);

    private final int state;
    private HapticLimitation(int state) {
        this.state = state;
    }

    public int getValue() {
        return state;
    }
}
