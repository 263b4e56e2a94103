package jaxrs.validator;

/**
 * Methods used to validate navigation data access
 */
public class NavigationValidator {

    private UserValidator userValidator = new UserValidator();

    /**
     * Throws through UserValidator when id is not the caller's; the service answers 400.
     */
    public void validateNavigationQuery(int id, String authHeader) {
        // Only the user himself may read or add his navigations
        userValidator.validateUserIdentity(id, authHeader);
    }
}
