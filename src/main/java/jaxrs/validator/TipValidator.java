package jaxrs.validator;

import entities.datacontract.TipContract;

import javax.ws.rs.BadRequestException;

/**
 * Methods used to validate tip data processing
 */
public class TipValidator {

    private UserValidator userValidator = new UserValidator();

    /**
     * BadRequestException becomes a 400 response, so validation stops at the first failed rule.
     */
    private void rejectRequest() {
        // Invalid request
        throw new BadRequestException();
    }

    public void validateTipContract(TipContract tipContract, String authHeader) {
        String text = tipContract.getText();

        // Text made only of whitespace counts as empty.
        if (text == null || text.trim().isEmpty()) rejectRequest();

        // The author of a tip is the caller
        userValidator.validateUserIdentity(tipContract.getAuthorId(), authHeader);
    }
}
