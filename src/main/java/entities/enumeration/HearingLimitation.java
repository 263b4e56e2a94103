/*
 * Four hearing levels from NONE to DEAF, with fixed int codes 0 to 3 that Mapper copies into the
 * user contract.
 */
package entities.enumeration;

public enum HearingLimitation {
    NONE (0),
    WORSEN (1),
    BAD (2),
    DEAF (3);

    private final int state;
    private HearingLimitation(int state) {
        this.state = state;
    }

    public int getValue() {
        return state;
    }
}
