/*
 * Place kinds with fixed int codes 0 and 1; Mapper sends the code as the target's type.
 */
package entities.enumeration;

public enum PlaceType {
    WARD (0),
    OTHER (1);

    private final int state;
    private PlaceType(int state) {
        this.state = state;
    }

    public int getValue() {
        return state;
    }
}
