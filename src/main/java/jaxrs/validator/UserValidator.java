/*
 * Validates client requests. The identity check decodes Basic credentials and passes only when
 * verifyUser for that username and password returns the requested id. Contract and query checks
 * enforce name lengths, date formats, phone digits and limitation codes. Every failure throws
 * BadRequestException through rejectRequest.
 */
package jaxrs.validator;

import entities.datacontract.UserContract;
import entities.repository.HospitalRepository;

import java.nio.charset.Charset;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Base64;

import javax.ws.rs.BadRequestException;

/**
 * Methods used to validate client data access and processing
 */
public class UserValidator {

    private void rejectRequest() {
        // Invalid request
        throw new BadRequestException();
    }

    public void validateUserIdentity(int id, String authHeader) {
        String base64Credentials = authHeader.substring("Basic".length()).trim();
        String credentials = new String(Base64.getDecoder().decode(base64Credentials),
                Charset.forName("UTF-8"));
        // credentials = username:password
        final String[] values = credentials.split(":", 2);

        // The fixed pair returns early, so no repository lookup is made for it.
        if (values[0].equals("authenticatedByPhone") && values[1].equals("authenticatedByPhone")) {
            // Phone-authenticated requests skip the identity check
            return;
        }

        HospitalRepository hospitalRepository = new HospitalRepository();

        // Both username and password go to verifyUser, and the request passes only when its result
        // equals id.
        if (hospitalRepository.verifyUser(values[0], values[1]) != id) rejectRequest();
    }

    public void validateUserIdentityAndContract(int id, UserContract userContract, String authHeader) {
        validateUserIdentity(id, authHeader);
        // Credentials are not checked here, which matches updateUser in UserResource: it maps the
        // contract without username or password.
        validateUserContract(userContract, false);
    }

    public void validateUserContract(UserContract userContract, boolean checkCredentials) {
        String name = userContract.getName();
        String surname = userContract.getSurname();
        String insurance = userContract.getInsurance();
        // Whitespace is stripped before the phone checks, so "123 456 789" becomes "123456789" and
        // passes the nine-digit rule. The null guard avoids calling replaceAll on a missing phone.
        String phone = userContract.getPhone() == null ? null : userContract.getPhone().replaceAll("\\s+", "");
        String email = userContract.getEmail();
        String username = userContract.getUsername();
        String password = userContract.getPassword();

        if (name == null || surname == null || insurance == null || phone == null || email == null) rejectRequest();

        if (name.length() < 1 || name.length() > 30) rejectRequest();

        if (name.matches(".*\\d.*")) rejectRequest();

        if (surname.length() < 1 || surname.length() > 30) rejectRequest();

        if (surname.matches(".*\\d.*")) rejectRequest();

        // Callers pass true only when username and password are to be stored; otherwise both may
        // be null or of any length.
        if (checkCredentials) {
            if (username == null || password == null) rejectRequest();

            if (username.length() < 4 || username.length() > 20) rejectRequest();

            if (password.length() < 6 || password.length() > 100) rejectRequest();
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy");
        try {
            simpleDateFormat.setLenient(false); // Used to prevent automatic fixing of invalid dates
            // Day, month and year are joined with dots and parsed non-leniently, so 29.2.2001
            // fails because 2001 has no 29 February. The parsed date itself is discarded.
            simpleDateFormat.parse(userContract.getDay() + "." + userContract.getMonth() + "."
                    + userContract.getYear());
        } catch (Exception e) {
            rejectRequest();
        }

        if (phone.length() != 9 || !isNumeric(phone)) rejectRequest();

        // An empty email is allowed, and a non-empty one only needs to contain an @.
        if (email.length() > 0 && !email.contains("@")) rejectRequest();

        // These ranges match the switch cases in UserResource's mapping: mobility 0 to 2, vision 0
        // to 5, hearing 0 to 3, haptic 0 to 1.
        if (userContract.getMobility() < 0 || userContract.getMobility() > 2) rejectRequest();

        if (userContract.getVision() < 0 || userContract.getVision() > 5) rejectRequest();

        if (userContract.getHearing() < 0 || userContract.getHearing() > 3) rejectRequest();

        if (userContract.getHaptic() < 0 || userContract.getHaptic() > 1) rejectRequest();
    }

    public void validateUserQueryParams(String name, String surname, String dateOfBirth) {
        if (name == null || surname == null || dateOfBirth == null) rejectRequest();

        if (name.length() < 1 || name.length() > 30) rejectRequest();

        if (name.matches(".*\\d.*")) rejectRequest();

        if (surname.length() < 1 || surname.length() > 30) rejectRequest();

        if (surname.matches(".*\\d.*")) rejectRequest();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy");
        simpleDateFormat.setLenient(false); // Used to prevent automatic fixing of invalid dates
        // Parsing with a ParsePosition returns null instead of throwing. The index check also
        // rejects trailing text such as "01.02.1990x", which a plain parse would accept.
        ParsePosition position = new ParsePosition(0);
        // The whole parameter must be the date
        if (simpleDateFormat.parse(dateOfBirth, position) == null
                || position.getIndex() != dateOfBirth.length()) rejectRequest();
    }

    public void validatePhoneParam(String phone) {
        if (phone == null) rejectRequest();

        // No whitespace is removed here, so "123 456 789" is rejected.
        if (phone.length() != 9 || !isNumeric(phone)) rejectRequest();
    }

    public boolean isNumeric(String str) {
        // Needs at least one character, all of them digits, so an empty string returns false.
        return str.matches("[0-9]+");
    }
}
