/*
 * Validates examination contracts: name must be 5 to 30 characters and description 3 to 20, or
 * BadRequestException is thrown.
 */
package jaxrs.validator;

import entities.datacontract.TargetContract;

import javax.ws.rs.BadRequestException;

/**
 * ExaminationValidator contains methods used to validate examination data access or processing
 */
public class ExaminationValidator {

    private void rejectRequest() {
        // Invalid request
        throw new BadRequestException();
    }

    public void validateExaminationContract(TargetContract examinationContract) {
        String name = examinationContract.getName();
        String description = examinationContract.getDescription();

        // The throw stops execution here, so the length calls below never run on a null.
        if (name == null || description == null) rejectRequest();

        if (name.length() < 5 || name.length() > 30) rejectRequest();

        if (description.length() < 3 || description.length() > 20) rejectRequest();
    }
}
