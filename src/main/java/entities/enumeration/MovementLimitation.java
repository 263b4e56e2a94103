/*
 * Three mobility levels with fixed int codes 0 to 2, which Mapper sends as the user's mobility
 * value.
 */
package entities.enumeration;

public enum MovementLimitation {
    NONE (0),
    NO_STAIRS (1),
    WHEELCHAIR (2);

    private final int state;
    private MovementLimitation(int state) {
        this.state = state;
    }

    public int getValue() {
        return state;
    }
}
