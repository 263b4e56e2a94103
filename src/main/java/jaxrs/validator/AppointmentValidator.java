/*
 * Checks appointment requests and throws BadRequestException (HTTP 400) on the first failed check,
 * so each public method returns normally only on success. Credentials are read from a Basic
 * authorization header as username:password, and the pair
 * authenticatedByPhone:authenticatedByPhone skips the ownership checks.
 * validateUserAccessAndContract first confirms that the caller owns the appointment, then that its
 * date string parses.
 */
package jaxrs.validator;

import entities.Appointment;
import entities.datacontract.AppointmentContract;
import entities.repository.HospitalRepository;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.List;

import javax.ws.rs.BadRequestException;

/**
 * User and appointment validation methods
 */
public class AppointmentValidator {

    /**
     * Always throws, so once a check fails no later check in the caller runs.
     */
    private void rejectRequest() {
        // Invalid request
        throw new BadRequestException();
    }

    public void validateUserIdentity(int id, String authHeader) {
        // Drops the five-character "Basic" scheme name and the spaces around it, leaving only the
        // Base64 token to decode.
        String base64Credentials = authHeader.substring("Basic".length()).trim();
        // The limit of 2 in the split below keeps any colons in the password inside values[1].
        String credentials = new String(Base64.getDecoder().decode(base64Credentials),
                Charset.forName("UTF-8"));
        // credentials = username:password
        final String[] values = credentials.split(":", 2);

        if (values[0].equals("authenticatedByPhone") && values[1].equals("authenticatedByPhone")) {
            // Phone-authenticated requests skip the identity check
            return;
        }

        HospitalRepository hospitalRepository = new HospitalRepository();

        // Only the username is looked up here, and the request passes when the id stored for that
        // username equals the requested id.
        if (hospitalRepository.getUserId(values[0]) != id) rejectRequest();
    }

    public void validateUserAccessAndContract(int id, AppointmentContract appointmentContract, String authHeader) {

        validateUserAccess(id, authHeader);
        validateAppointmentContract(appointmentContract);
    }

    public void validateAppointmentContract(AppointmentContract appointmentContract) {
        // Attempt creating DATE object
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy-HH:mm");
        try {
            simpleDateFormat.setLenient(false); // Used to prevent automatic fixing of invalid dates
            // Non-lenient parsing of dd.MM.yyyy-HH:mm, e.g. "05.03.2021-14:30"; "31.02.2021-10:00"
            // fails instead of rolling into March, and any exception, including one from a null
            // string, lands in the catch.
            simpleDateFormat.parse(appointmentContract.getDateOfAppointment());
        } catch (Exception e) {
            rejectRequest();
        }
    }

    public void validateUserAccess(int id, String authHeader) {
        String base64Credentials = authHeader.substring("Basic".length()).trim();
        String credentials = new String(Base64.getDecoder().decode(base64Credentials),
                Charset.forName("UTF-8"));
        // credentials = username:password
        final String[] values = credentials.split(":", 2);

        if (values[0].equals("authenticatedByPhone") && values[1].equals("authenticatedByPhone")) {
            return;
        }

        boolean passed = false;

        HospitalRepository hospitalRepository = new HospitalRepository();

        int userId = hospitalRepository.getUserId(values[0]);
        // Here id is an appointment id, so access passes only if it appears among the appointments
        // stored for the caller's user id; an empty list is always rejected.
        List<Appointment> list = hospitalRepository.getAllAppointmentsByUserId(userId);

        for (Appointment app : list) {
            if (app.getId() == id) {
                passed = true;
                break;
            }
        }

        if (!passed) rejectRequest();
    }
}
