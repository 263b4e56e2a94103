/*
 * Six vision levels, NONE through LVL_FIVE, whose int codes 0 to 5 follow their order; Mapper
 * sends the code as the user's vision value.
 */
package entities.enumeration;

public enum VisionLimitation {
    NONE (0),
    LVL_ONE (1),
    LVL_TWO (2),
    LVL_THREE (3),
    LVL_FOUR (4),
    LVL_FIVE (5);

    private final int state;
    private VisionLimitation(int state) {
        this.state = state;
    }

    public int getValue() {
        return state;
    }
}
