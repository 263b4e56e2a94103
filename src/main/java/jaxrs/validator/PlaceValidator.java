/*
 * Validates the place type query parameter and the fields of place contracts, throwing
 * BadRequestException on the first failed rule.
 */
package jaxrs.validator;

import entities.datacontract.TargetContract;

import javax.ws.rs.BadRequestException;

/**
 * Methods used to validate place data access or processing
 */
public class PlaceValidator {

    private void rejectRequest() {
        // Invalid request
        throw new BadRequestException();
    }

    public void validateTypeQueryParam(String type) {
        // Only "ward" and "other" pass, compared case-sensitively.
        if (type == null || !(type.equals("ward") || type.equals("other"))) rejectRequest();
    }

    public void validatePlaceContract(TargetContract placeContract) {
        String name = placeContract.getName();
        String description = placeContract.getDescription();

        if (name == null || description == null) rejectRequest();

        if (name.length() < 5 || name.length() > 30) rejectRequest();

        if (description.length() < 3 || description.length() > 20) rejectRequest();

        // Type must be 0 or 1, so for example 2 or -1 is rejected.
        if (placeContract.getType() < 0 || placeContract.getType() > 1) rejectRequest();
    }
}
