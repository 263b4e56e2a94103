package jaxrs.resource;

import entities.User;
import entities.datacontract.UserContract;
import entities.enumeration.HapticLimitation;
import entities.enumeration.HearingLimitation;
import entities.enumeration.MovementLimitation;
import entities.enumeration.VisionLimitation;
import entities.mapper.Mapper;
import entities.repository.DataException;
import entities.repository.HospitalRepository;

import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.UUID;

import javax.ws.rs.BadRequestException;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.NotAcceptableException;
import javax.ws.rs.NotAuthorizedException;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import jaxrs.exceptions.NotFoundException;
import jaxrs.security.Secured;
import jaxrs.validator.UserValidator;

import org.json.simple.JSONObject;

/**
 * Class implementing user resource
 */
@Path("/users")
public class UserResource {

    // Hospital repository
    private HospitalRepository hospitalRepository = new HospitalRepository();

    // Validator object
    private UserValidator userValidator = new UserValidator();

    /**
     * Method used to create new user or update existing one (phone number as identifier)
     * empty username for a new user means that random username should be created
     * empty username for an existing user means that username and password are not updated
     * @param authHeader http authorization header, needed to update an existing user
     * @param userContract user data
     * @return returns client id in JSON
     * @throws DataException eventual database error
     */
    @POST
    @Consumes(MediaType.APPLICATION_JSON + ";charset=utf-8")
    public Response addNewUser(@HeaderParam(HttpHeaders.AUTHORIZATION) String authHeader,
                               UserContract userContract) throws DataException, ParseException {

        // Validate values
        userValidator.validateUserContract(userContract, false);

        // Try to find actual user with the same phone number
        User toUpdate = hospitalRepository.getUserByPhone(userContract.getPhone());

        // No user with this phone number - create new
        if (toUpdate == null) {
            // Every field of the new user is filled by updateUserFromContract before create is
            // called.
            User newUser = new User();

            // Empty username means that temporary one is needed
            if (userContract.getUsername().isEmpty()) {
                // The contract was validated with checkCredentials false, so this generated
                // 36-character name is not held to the 4 to 20 length rule.
                userContract.setUsername(UUID.randomUUID().toString());
            }

            // If username is not unique, terminate
            int id = hospitalRepository.getUserId(userContract.getUsername());
            // getUserId returns -1 only when no user has this username, so any other value means
            // the name is taken and the request ends with 406.
            if (id != -1) throw new NotAcceptableException();

            // Credentials are written even when the username was generated above.
            newUser = updateUserFromContract(newUser, userContract, true);

            // The value returned by create is cast to Integer and sent back as the new client id.
            id = (Integer) hospitalRepository.create(newUser);

            // Successful registration, prepare JSON with client id
            JSONObject json = new JSONObject();
            json.put("id", id);

            return Response
                    .ok()
                    .entity(json.toJSONString())
                    .type(MediaType.APPLICATION_JSON)
                    .build();
        } else {
            // User with the same phone number exists, so just update existing record
            // Only the user himself, signed in, may update it
            if (authHeader == null) throw new NotAuthorizedException("Basic");
            // Only the owner of the record found by phone number may overwrite it.
            userValidator.validateUserIdentity(toUpdate.getId(), authHeader);

            // Empty username means credentials are not updated
            if (userContract.getUsername().equals("")) {
                // The stored username and password are kept; the contract was already validated
                // without credentials.
                toUpdate = updateUserFromContract(toUpdate, userContract, false);
            } else {
                // A non-empty username means new credentials, so their length rules are checked
                // before anything is written.
                userValidator.validateUserContract(userContract, true);
                toUpdate = updateUserFromContract(toUpdate, userContract, true);
            }

            // Save changes
            hospitalRepository.update(toUpdate);

            JSONObject json = new JSONObject();
            // The response has the same shape as for a new user, so the caller cannot tell a
            // create from an update.
            json.put("id", toUpdate.getId());

            return Response
                    .ok()
                    .entity(json.toJSONString())
                    .type(MediaType.APPLICATION_JSON)
                    .build();
        }
    }

    /**
     * Method which updates an information about user in database
     * @param authHeader http authorization header
     * @param id user id
     * @param userContract user data contract
     * @throws DataException eventual errors
     */
    @PUT
    @Secured
    @Path("{id}")
    @Consumes(MediaType.APPLICATION_JSON + ";charset=utf-8")
    public void updateUser(@HeaderParam(HttpHeaders.AUTHORIZATION) String authHeader,
                           @PathParam("id") int id, UserContract userContract) throws DataException, ParseException {

        // Identity and contract are checked before the lookup, so a caller who fails the check
        // gets 400 even for an id that does not exist.
        userValidator.validateUserIdentityAndContract(id, userContract, authHeader);

        // Find actual user with id
        User toUpdate = hospitalRepository.findById(User.class, id);
        // An id that passed the identity check but has no stored row gives 404.
        if (toUpdate == null) throw new NotFoundException();

        // Mapping values
        toUpdate = updateUserFromContract(toUpdate, userContract, false);

        // Save updates
        hospitalRepository.update(toUpdate);
    }

    /**
     * Method returning a specific user
     * @param authHeader http authorization header
     * @param id user id
     * @return user contract
     * @throws DataException eventual errors
     */
    @GET
    @Path("{id}")
    @Secured
    @Produces(MediaType.APPLICATION_JSON + ";charset=utf-8")
    public UserContract getUser(@HeaderParam(HttpHeaders.AUTHORIZATION) String authHeader,
                                @PathParam("id") int id) throws DataException {

        // Identity is checked before the lookup, so only the signed-in user can read this record.
        userValidator.validateUserIdentity(id, authHeader);

        // Find actual user with id
        User result = hospitalRepository.findById(User.class, id);
        if (result == null) throw new NotFoundException();

        UserContract resultContract = Mapper.map(result);

        return resultContract;
    }

    /**
     * Method used to get id of client who registered with username and password, or by phone number
     * @param authHeader http authorization header
     * @param phone phone number, used for phone login
     * @return client id in JSON
     */
    @GET
    @Path("/login")
    @Secured
    @Produces(MediaType.APPLICATION_JSON + ";charset=utf-8")
    public Response getUserId(@HeaderParam(HttpHeaders.AUTHORIZATION) String authHeader,
                              @QueryParam("phone") String phone) {
        // Drops the first five characters, the length of "Basic", and trims the rest before Base64
        // decoding.
        String base64Credentials = authHeader.substring("Basic".length()).trim();
        String credentials = new String(Base64.getDecoder().decode(base64Credentials),
                Charset.forName("UTF-8"));
        // credentials = username:password
        final String[] values = credentials.split(":",2);

        // For login with phonenum
        if (values[0].equals("authenticatedByPhone") && values[1].equals("authenticatedByPhone")) {

            // Only the length is checked here: exactly 9 characters, with no digit check.
            if (phone == null || phone.length() != 9) throw new BadRequestException();

            // Regroups the number into the spaced form used for the lookup, e.g. "123456789"
            // becomes "123 456 789".
            String editedPhone = phone.substring(0, 3) + " " + phone.substring(3, 6) + " " + phone.substring(6);
            User user = hospitalRepository.getUserByPhone(editedPhone);

            if (user == null) {
                throw new NotFoundException();
            } else {
                JSONObject json = new JSONObject();
                json.put("id", user.getId());

                return Response
                        .ok()
                        .entity(json.toJSONString())
                        .type(MediaType.APPLICATION_JSON)
                        .build();
            }
        }

        // Only the username part is looked up; the password part is not used in this method.
        int id = hospitalRepository.getUserId(values[0]);

        // An unknown username gives 404 with no body.
        if (id == -1) {
            return Response
                    .status(Response.Status.NOT_FOUND)
                    .build();
        } else {
            JSONObject json = new JSONObject();
            json.put("id", id);

            return Response
                    .ok()
                    .entity(json.toJSONString())
                    .type(MediaType.APPLICATION_JSON)
                    .build();
        }
    }

    /**
     * Method used to find user id by his personal data
     * @param name user name
     * @param surname user surname
     * @param dateOfBirth user date of birth
     * @return user id
     */
    @GET
    @Path("/login/internal")
    @Secured
    @Produces(MediaType.APPLICATION_JSON + ";charset=utf-8")
    public Response getUserId(@QueryParam("name") String name, @QueryParam("surname") String surname,
                              @QueryParam("dateOfBirth") String dateOfBirth) throws ParseException {

        userValidator.validateUserQueryParams(name, surname, dateOfBirth);

        // The date was already validated in non-lenient mode, so this lenient parse gets a real
        // calendar date.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy");
        Date birthDate = simpleDateFormat.parse(dateOfBirth);

        // -1 means no user matches all three values.
        int id = hospitalRepository.getUserIdByPersonalData(name, surname, birthDate);

        if (id == -1) {
            return Response
                    .status(Response.Status.NOT_FOUND)
                    .build();
        } else {
            JSONObject json = new JSONObject();
            json.put("id", id);

            return Response
                    .ok()
                    .entity(json.toJSONString())
                    .type(MediaType.APPLICATION_JSON)
                    .build();
        }
    }

    /**
     * Method used to map values from DTO object
     * @param toUpdate user object to update
     * @param userContract user contract containing new info
     * @param credentials false if update should not include username & password
     */
    private User updateUserFromContract(User toUpdate, UserContract userContract,
                                        boolean credentials) throws ParseException {

        // Overwrites the fields from the contract; the caller must validate the contract first.
        toUpdate.setName(userContract.getName());
        toUpdate.setSurname(userContract.getSurname());
        toUpdate.setInsuranceCompany(userContract.getInsurance());

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy");
        // Builds the text from the number fields, e.g. day 5, month 3, year 1990 gives "5.3.1990".
        // Parsing accepts single-digit day and month.
        Date birthDate = simpleDateFormat.parse(userContract.getDay() + "." + userContract.getMonth() +
                "." + userContract.getYear());
        toUpdate.setDateOfBirth(birthDate);

        toUpdate.setPhone(userContract.getPhone());
        toUpdate.setEmail(userContract.getEmail());

        // When credentials is false, the stored username and password stay unchanged.
        if (credentials) {
            toUpdate.setUsername(userContract.getUsername());
            toUpdate.setPassword(userContract.getPassword());
        }

        // Codes with no case leave the field unchanged. The validator limits each code to the
        // cases below: mobility 0 to 2, vision 0 to 5, hearing 0 to 3, haptic 0 to 1.
        switch(userContract.getMobility()) {
            case 0:
                toUpdate.setMovementLimitation(MovementLimitation.NONE);
                break;
            case 1:
                toUpdate.setMovementLimitation(MovementLimitation.NO_STAIRS);
                break;
            case 2:
                toUpdate.setMovementLimitation(MovementLimitation.WHEELCHAIR);
                break;
        }

        switch(userContract.getVision()) {
            case 0:
                toUpdate.setVisionLimitation(VisionLimitation.NONE);
                break;
            case 1:
                toUpdate.setVisionLimitation(VisionLimitation.LVL_ONE);
                break;
            case 2:
                toUpdate.setVisionLimitation(VisionLimitation.LVL_TWO);
                break;
            case 3:
                toUpdate.setVisionLimitation(VisionLimitation.LVL_THREE);
                break;
            case 4:
                toUpdate.setVisionLimitation(VisionLimitation.LVL_FOUR);
                break;
            case 5:
                toUpdate.setVisionLimitation(VisionLimitation.LVL_FIVE);
                break;
        }

        switch(userContract.getHearing()) {
            case 0:
                toUpdate.setHearingLimitation(HearingLimitation.NONE);
                break;
            case 1:
                toUpdate.setHearingLimitation(HearingLimitation.WORSEN);
                break;
            case 2:
                toUpdate.setHearingLimitation(HearingLimitation.BAD);
                break;
            case 3:
                toUpdate.setHearingLimitation(HearingLimitation.DEAF);
                break;
        }

        switch(userContract.getHaptic()) {
            case 0:
                // Unlike the other scales, 0 here is not NONE; it means the user can read Braille.
                toUpdate.setHapticLimitation(HapticLimitation.CAN_READ_BRAILLE);
                break;
            case 1:
                toUpdate.setHapticLimitation(HapticLimitation.CANNOT_READ_BRAILLE);
                break;
        }

        return toUpdate;
    }
}
