/*
 * Validates the sort query parameter for doctor lists and the fields of doctor contracts, throwing
 * BadRequestException on the first failed rule.
 */
package jaxrs.validator;

import entities.datacontract.TargetContract;

import javax.ws.rs.BadRequestException;

/**
 * Methods used to validate doctor's data access or processing
 */
public class DoctorValidator {

    private void rejectRequest() {
        // Invalid request
        throw new BadRequestException();
    }

    public void validateSortQueryParam(String type) {
        // Only the exact, case-sensitive values "spec" and "name" are accepted, and null is
        // rejected.
        if (type == null || !(type.equals("spec") || type.equals("name"))) {
            rejectRequest();
        }
    }

    public void validateDoctorContract(TargetContract doctorContract) {
        String name = doctorContract.getName();
        String description = doctorContract.getDescription();
        String specialization = doctorContract.getSpecialization();

        // Null checks come first because rejectRequest throws, so the length calls below never see
        // a null.
        if (name == null || description == null || specialization == null) rejectRequest();

        if (name.length() < 5 || name.length() > 30) rejectRequest();

        // Rejects a name with a digit anywhere in it, e.g. "Doc2".
        if (name.matches(".*\\d.*")) rejectRequest();

        if (description.length() < 3 || description.length() > 20) rejectRequest();

        if (specialization.length() < 3 || specialization.length() > 30) rejectRequest();
    }
}
