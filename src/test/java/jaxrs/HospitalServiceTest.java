/*
 * Integration tests that start an in-process Jersey server on a free port, register fresh users
 * over HTTP and drive every resource through small helpers. The helpers build JSON maps, Basic
 * headers and query strings. Each test makes its own users and records with random names and phone
 * numbers, so checks look for their own ids and repeated runs against the same database do not
 * collide. Assertions check status codes as well as bodies: 401 for missing or bad credentials,
 * 400 for invalid input or another user's data, and 404 for missing records.
 */
package jaxrs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import entities.User;
import entities.repository.DataException;
import entities.repository.HospitalRepository;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.ws.rs.client.Entity;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.Application;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.Response;

import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.test.JerseyTest;
import org.glassfish.jersey.test.TestProperties;
import org.junit.jupiter.api.Test;

/**
 * Every endpoint of the service over HTTP, with the resources and the @Secured filter
 * found by the same package scanning as web.xml, against the PostgreSQL of hibernate.cfg.xml.
 */
public class HospitalServiceTest extends JerseyTest {

    /**
     * Header for the fixed pair that the filter admits without a repository lookup.
     */
    private static final String PHONE_AUTH = auth("authenticatedByPhone", "authenticatedByPhone");
    /**
     * Unseeded, so names, usernames and phone numbers differ from run to run.
     */
    private static final Random RANDOM = new Random();

    @Override
    protected Application configure() {
        // Port 0 lets the system pick a free port for the test container.
        forceSet(TestProperties.CONTAINER_PORT, "0");
        // Package scanning includes subpackages, which is how the filter in jaxrs.security gets
        // registered.
        return new ResourceConfig().packages("jaxrs");
    }

    // A registered user: its id, phone digits, name, surname, username and Authorization header
    private static class Client {
        int id;
        String digits, name, surname, username, auth;
    }

    /**
     * Returns count random lowercase letters. nextInt(26) gives 0 to 25, and adding that to 'a'
     * covers a to z, so letters(3) might give qbx.
     */
    private static String letters(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) sb.append((char) ('a' + RANDOM.nextInt(26)));
        return sb.toString();
    }

    /**
     * Encodes username:password as UTF-8 Base64 behind "Basic ", the shape the filter decodes. For
     * example, auth("u", "p") gives Basic dTpw.
     */
    private static String auth(String username, String password) {
        return "Basic " + Base64.getEncoder().encodeToString((username + ":" + password)
                .getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Reads the arguments as key, value pairs into a mutable map. An odd count throws at pairs[i +
     * 1] and a non-String key throws ClassCastException. Null values are kept, which the tests use
     * for absent tasks and username.
     */
    private static Map<String, Object> json(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    /**
     * Fixed profile apart from the given fields. The nine digits are sent as three groups, so
     * 123456789 becomes 123 456 789. The birth date 3.4.1980 is the one findsUserIdByPersonalData
     * later queries.
     */
    private Map<String, Object> userJson(String digits, String name, String surname, String username) {
        return json("name", name, "surname", surname, "insurance", "VZP", "day", 3, "month", 4, "year", 1980,
                "phone", digits.substring(0, 3) + " " + digits.substring(3, 6) + " " + digits.substring(6),
                "email", "a@b.cz", "username", username, "password", "secret1",
                "mobility", 1, "vision", 2, "hearing", 3, "haptic", 1);
    }

    private Client register() {
        Client client = new Client();
        // 100000000 plus 0 to 899999999 always has exactly nine digits and no leading zero, which
        // the substring grouping in userJson needs.
        client.digits = String.valueOf(100000000 + RANDOM.nextInt(900000000));
        client.name = "Anna" + letters(8);
        client.surname = "Novak" + letters(8);
        client.username = "u" + letters(12);
        client.id = idOf(post("users", null, userJson(client.digits, client.name, client.surname, client.username)));
        client.auth = auth(client.username, "secret1");
        return client;
    }

    /**
     * Splits at the first ? and adds each k=v as a query parameter, so users/login?phone=123456789
     * becomes users/login with phone set. A parameter without = throws at pair[1]. A null auth
     * sends no header, which the 401 checks use.
     */
    private Invocation.Builder call(String path, String auth) {
        String[] parts = path.split("\\?", 2);
        WebTarget target = target(parts[0]);
        if (parts.length == 2) {
            for (String param : parts[1].split("&")) {
                String[] pair = param.split("=", 2);
                target = target.queryParam(pair[0], pair[1]);
            }
        }
        Invocation.Builder builder = target.request();
        return auth == null ? builder : builder.header(HttpHeaders.AUTHORIZATION, auth);
    }

    private Response post(String path, String auth, Object body) {
        return call(path, auth).post(Entity.json(body));
    }

    /**
     * Asserts 200 first, so a failed create fails the test here. The cast expects the JSON number
     * to arrive as an Integer.
     */
    private static int idOf(Response response) {
        assertEquals(200, response.getStatus());
        return (Integer) response.readEntity(Map.class).get("id");
    }

    private Map<?, ?> getMap(String path, String auth) {
        Response response = call(path, auth).get();
        assertEquals(200, response.getStatus());
        return response.readEntity(Map.class);
    }

    /**
     * Keeps the server's order of the id values, which the ordering tests compare.
     */
    private List<Object> getIds(String path, String auth) {
        Response response = call(path, auth).get();
        assertEquals(200, response.getStatus());
        List<Object> ids = new ArrayList<>();
        for (Object item : response.readEntity(List.class)) ids.add(((Map<?, ?>) item).get("id"));
        return ids;
    }

    /**
     * A doctor body needs the specialization field; validatorsRejectBadRequests shows one without
     * it answering 400.
     */
    private int addDoctor(String name, String specialization, Client client) {
        return idOf(post("doctors", client.auth,
                json("name", name, "description", "Heart", "specialization", specialization)));
    }

    private int addAppointment(Client client, int targetId, Object tasks) {
        // Default date in day.month.year-hour:minute form, the form read back in
        // createsAndReadsAppointmentWithTasks.
        return addAppointment(client, targetId, tasks, "20.12.2026-10:30");
    }

    private int addAppointment(Client client, int targetId, Object tasks, String date) {
        return idOf(post("appointments", client.auth, json("patientId", client.id, "targetId", targetId,
                "dateOfAppointment", date, "tasks", tasks)));
    }

    private int addExamination(Client client) {
        // The random suffix keeps names distinct. validatorsRejectBadRequests shows a body named
        // only Scan answering 400.
        return idOf(post("examinations", client.auth, json("name", "Scan " + letters(8), "description", "Chest")));
    }

    @Test
    public void registersAndReadsUser() throws DataException {
        Client client = register();
        Map<?, ?> user = getMap("users/" + client.id, client.auth);
        assertEquals(client.surname, user.get("surname"));
        // Reads the same user straight from the database through HospitalRepository, confirming
        // the surname was persisted and not only echoed.
        assertEquals(client.surname, new HospitalRepository().load(User.class, client.id).getSurname());
        assertEquals(1980, user.get("year"));
        assertEquals(3, user.get("hearing"));

        // An empty username is still accepted at registration and yields a positive id.
        Response random = post("users", null,
                userJson(String.valueOf(100000000 + RANDOM.nextInt(900000000)), "Eva", "Kralova", ""));
        assertTrue(idOf(random) > 0);
    }

    @Test
    public void updatesOwnUser() {
        Client client = register();
        // Null username with the same phone and name. PUT answers 204, and the changed surname and
        // vision 5 read back.
        Map<String, Object> changed = userJson(client.digits, client.name, "Changed", null);
        changed.put("vision", 5);
        assertEquals(204, call("users/" + client.id, client.auth).put(Entity.json(changed)).getStatus());
        Map<?, ?> user = getMap("users/" + client.id, client.auth);
        assertEquals("Changed", user.get("surname"));
        assertEquals(5, user.get("vision"));
    }

    @Test
    public void logsInByCredentialsAndByPhone() {
        Client client = register();
        assertEquals(client.id, getMap("users/login", client.auth).get("id"));
        // Phone login uses the fixed phone header with the nine digits unformatted, and finds the
        // same id.
        assertEquals(client.id, getMap("users/login?phone=" + client.digits, PHONE_AUTH).get("id"));
    }

    @Test
    public void findsUserIdByPersonalData() {
        Client client = register();
        // 03.04.1980 matches day 3, month 4, year 1980 from userJson.
        assertEquals(client.id, getMap("users/login/internal?name=" + client.name + "&surname=" + client.surname
                + "&dateOfBirth=03.04.1980", client.auth).get("id"));
    }

    @Test
    public void createsAndReadsAppointmentWithTasks() {
        Client client = register();
        int doctor = addDoctor("Doctor " + letters(6), "Cardiology", client);
        // The tasks carry only text; done is left out.
        int id = addAppointment(client, doctor, List.of(json("text", "Bring card"), json("text", "Fast")));
        Map<?, ?> appointment = getMap("appointments/" + id, client.auth);
        assertEquals("20.12.2026-10:30", appointment.get("dateOfAppointment"));
        // The read-back target carries the doctor's specialization.
        assertEquals("Cardiology", ((Map<?, ?>) appointment.get("target")).get("specialization"));
        assertEquals(2, ((List<?>) appointment.get("tasks")).size());
        // Without an Authorization header the same create answers 401.
        assertEquals(401, post("appointments", null, json("patientId", client.id, "targetId", doctor,
                "dateOfAppointment", "20.12.2026-10:30")).getStatus());
    }

    @Test
    public void updatesAppointmentDateAndTasks() {
        Client client = register();
        int id = addAppointment(client, addExamination(client), List.of(json("text", "Bring card")));
        // Takes the server-assigned id of the only task so that the update can refer to it.
        Object taskId = ((Map<?, ?>) ((List<?>) getMap("appointments/" + id, client.auth).get("tasks")).get(0))
                .get("id");
        // One entry marks the existing task done by id alone. The entry with id -1 and text comes
        // back as a new task with done false.
        Map<String, Object> update = json("patientId", client.id, "dateOfAppointment", "21.12.2026-11:00",
                "tasks", List.of(json("id", taskId, "done", true), json("id", -1, "text", "New task")));
        assertEquals(204, call("appointments/" + id, client.auth).put(Entity.json(update)).getStatus());

        Map<?, ?> appointment = getMap("appointments/" + id, client.auth);
        assertEquals("21.12.2026-11:00", appointment.get("dateOfAppointment"));
        // Collected into a text-to-done map so the check does not depend on the order of the
        // tasks.
        Map<Object, Object> done = new HashMap<>();
        for (Object task : (List<?>) appointment.get("tasks")) {
            done.put(((Map<?, ?>) task).get("text"), ((Map<?, ?>) task).get("done"));
        }
        assertEquals(Map.of("Bring card", true, "New task", false), done);
    }

    @Test
    public void listsAppointmentsOfUser() {
        Client client = register();
        int examination = addExamination(client);
        // The later date is created first, so the expected order [earlier, later] shows the list
        // is sorted by date rather than by creation.
        int later = addAppointment(client, examination, null, "22.12.2026-08:00");
        int earlier = addAppointment(client, examination, null, "21.12.2026-16:00");
        assertEquals(List.of(earlier, later), getIds("appointments?user=" + client.id, client.auth));
    }

    @Test
    public void addsDoctorsAndListsThemByName() {
        Client client = register();
        String suffix = letters(6);
        // Lowercase zeta against capital Alpha: A (65) sorts before z (122) both by code and
        // ignoring case, so either ordering passes.
        int zeta = addDoctor("zeta " + suffix, "Surgery", client);
        int alpha = addDoctor("Alpha " + suffix, "Surgery", client);
        List<Object> ids = getIds("doctors?sortBy=name", null);
        assertTrue(ids.indexOf(alpha) >= 0 && ids.indexOf(alpha) < ids.indexOf(zeta));
    }

    @Test
    public void addsAndListsExaminations() {
        Client client = register();
        int id = addExamination(client);
        assertTrue(getIds("examinations", null).contains(id));
    }

    @Test
    public void addsAndListsPlacesOfType() {
        Client client = register();
        // Type 0 lists under ward and type 1 under other; type 2 is rejected in
        // validatorsRejectBadRequests.
        int ward = idOf(post("places", client.auth, json("name", "Ward " + letters(6), "description", "Floor", "type", 0)));
        int other = idOf(post("places", client.auth, json("name", "Lift " + letters(6), "description", "Hall", "type", 1)));
        List<Object> wards = getIds("places?type=ward", null);
        List<Object> others = getIds("places?type=other", null);
        assertTrue(wards.contains(ward) && !wards.contains(other));
        assertTrue(others.contains(other) && !others.contains(ward));
    }

    @Test
    public void addsTipsListedNewestFirst() throws InterruptedException {
        Client client = register();
        int older = idOf(post("tips", client.auth, json("text", "Use the lift", "authorId", client.id)));
        // Sleeping keeps the two creation times apart so that newest-first order is decidable. The
        // index checks assume no other tip is created meanwhile.
        Thread.sleep(10);
        int newer = idOf(post("tips", client.auth, json("text", "Ask at the desk", "authorId", client.id)));
        List<Object> ids = getIds("tips", null);
        assertEquals(0, ids.indexOf(newer));
        assertEquals(1, ids.indexOf(older));
    }

    @Test
    public void linksAndListsNavigations() {
        Client client = register();
        int place = idOf(post("places", client.auth, json("name", "Ward " + letters(6), "description", "Floor", "type", 0)));
        int id = idOf(post("navigations", client.auth, json("patientId", client.id, "targetId", place)));
        // No header gives 401, and a third user's valid credentials for this patient give 400.
        assertEquals(401, post("navigations", null, json("patientId", client.id, "targetId", place)).getStatus());
        assertEquals(400, post("navigations", register().auth, json("patientId", client.id, "targetId", place))
                .getStatus());
        Response response = call("navigations?user=" + client.id, client.auth).get();
        // A fresh client has exactly one navigation, so element 0 is the one just made.
        Map<?, ?> navigation = (Map<?, ?>) response.readEntity(List.class).get(0);
        assertEquals(id, navigation.get("id"));
        assertEquals(place, ((Map<?, ?>) navigation.get("target")).get("id"));
    }

    @Test
    public void securedCallsNeedValidCredentials() {
        Client client = register();
        // Cases in order: no header, unknown user, Bearer prefix and non-Base64 text. Only the
        // fixed phone pair passes.
        assertEquals(401, call("users/" + client.id, null).get().getStatus());
        assertEquals(401, call("users/" + client.id, auth("nobody" + letters(6), "secret1")).get().getStatus());
        assertEquals(401, call("users/" + client.id, client.auth.replace("Basic", "Bearer")).get().getStatus());
        assertEquals(401, call("users/" + client.id, "Basic %%%").get().getStatus());
        assertEquals(200, call("users/" + client.id, PHONE_AUTH).get().getStatus());
    }

    @Test
    public void validatorsRejectBadRequests() {
        Client client = register();
        Client other = register();
        // Each call breaks a single rule. The rules are a letter in the phone, a digit in the
        // name, another user's id, 31 February, a five-digit phone, an unknown sort key, a missing
        // specialization, a bare examination name, unknown and out-of-range place types, day 32,
        // empty tip text, and another user's lists or tip author. All of them answer 400.
        Map<String, Object> badPhone = userJson("12345678x", "Eva", "Kralova", "");
        assertEquals(400, post("users", null, badPhone).getStatus());
        assertEquals(400, post("users", null, userJson("123456789", "Eva1", "Kralova", "")).getStatus());
        assertEquals(400, call("users/" + other.id, client.auth).get().getStatus());
        assertEquals(400, call("users/login/internal?name=Eva&surname=Kralova&dateOfBirth=31.02.1980", client.auth)
                .get().getStatus());
        assertEquals(400, call("users/login?phone=12345", PHONE_AUTH).get().getStatus());
        assertEquals(400, call("doctors?sortBy=age", null).get().getStatus());
        assertEquals(400, post("doctors", client.auth, json("name", "Dr Who", "description", "Heart")).getStatus());
        assertEquals(400, post("examinations", client.auth, json("name", "Scan", "description", "Chest")).getStatus());
        assertEquals(400, call("places?type=foo", null).get().getStatus());
        assertEquals(400, post("places", client.auth, json("name", "Ward Nine", "description", "Floor", "type", 2))
                .getStatus());
        assertEquals(400, post("appointments", client.auth, json("patientId", client.id, "targetId", 1,
                "dateOfAppointment", "32.12.2026-10:30")).getStatus());
        assertEquals(400, call("appointments?user=" + other.id, client.auth).get().getStatus());
        assertEquals(400, post("tips", client.auth, json("text", "", "authorId", client.id)).getStatus());
        assertEquals(400, post("tips", client.auth, json("text", "Hello", "authorId", other.id)).getStatus());
        assertEquals(400, call("navigations?user=" + other.id, client.auth).get().getStatus());
    }

    @Test
    public void appointmentOfAnotherUserIsRejected() {
        Client owner = register();
        Client stranger = register();
        int id = addAppointment(owner, addExamination(owner), null);
        // A stranger cannot read the appointment or update it naming their own id. The owner
        // cannot update it naming the stranger as patient, and creating one for another user also
        // fails.
        assertEquals(400, call("appointments/" + id, stranger.auth).get().getStatus());
        Map<String, Object> update = json("patientId", stranger.id, "dateOfAppointment", "21.12.2026-11:00");
        assertEquals(400, call("appointments/" + id, stranger.auth).put(Entity.json(update)).getStatus());
        assertEquals(400, call("appointments/" + id, owner.auth).put(Entity.json(update)).getStatus());
        assertEquals(400, post("appointments", stranger.auth, json("patientId", owner.id, "targetId", addExamination(owner),
                "dateOfAppointment", "20.12.2026-10:30")).getStatus());
    }

    @Test
    public void missingRecordsAnswerNotFound() {
        Client client = register();
        int examination = addExamination(client);
        // With the phone header a missing patient id answers 404, and with the client's own header
        // a missing target does the same.
        assertEquals(404, post("appointments", PHONE_AUTH, json("patientId", -5, "targetId", examination,
                "dateOfAppointment", "20.12.2026-10:30")).getStatus());
        assertEquals(404, post("appointments", client.auth, json("patientId", client.id, "targetId", -5,
                "dateOfAppointment", "20.12.2026-10:30")).getStatus());
        assertEquals(404, post("navigations", client.auth, json("patientId", client.id, "targetId", -5)).getStatus());
        assertEquals(404, post("navigations", PHONE_AUTH, json("patientId", -5, "targetId", examination)).getStatus());
        // The fresh client has no navigations or appointments yet, and these empty lists answer
        // 404 rather than an empty array.
        assertEquals(404, call("navigations?user=" + client.id, client.auth).get().getStatus());
        assertEquals(404, call("appointments?user=" + client.id, client.auth).get().getStatus());
        assertEquals(404, call("users/login/internal?name=No&surname=Body&dateOfBirth=01.01.1900", client.auth)
                .get().getStatus());

        int id = addAppointment(client, examination, null);
        Map<String, Object> update = json("patientId", client.id, "dateOfAppointment", "21.12.2026-11:00",
                "tasks", List.of(json("id", -5, "done", true)));
        // A task id of -5 with no text answers 404, unlike the -1 entry with text that
        // updatesAppointmentDateAndTasks turns into a new task.
        assertEquals(404, call("appointments/" + id, client.auth).put(Entity.json(update)).getStatus());
    }

    @Test
    public void doctorsSortBySpecializationThenName() {
        Client client = register();
        String suffix = letters(6);
        // The specializations run Zoology, Anatomy, Zoology. The expected order Zoe, Aaron, Adam
        // means specialization first, then name, and the suffix keeps these specializations unique
        // to the run.
        int aaron = addDoctor("Aaron " + suffix, "Zoology " + suffix, client);
        int zoe = addDoctor("Zoe " + suffix, "Anatomy " + suffix, client);
        int adam = addDoctor("Adam " + suffix, "Zoology " + suffix, client);
        List<Object> ids = getIds("doctors?sortBy=spec", null);
        assertTrue(ids.indexOf(zoe) >= 0 && ids.indexOf(zoe) < ids.indexOf(aaron));
        assertTrue(ids.indexOf(aaron) < ids.indexOf(adam));
    }

    @Test
    public void postingSamePhoneUpdatesUser() {
        Client client = register();
        Map<String, Object> again = userJson(client.digits, client.name, "Married", "");
        // Posting an existing phone with no header gives 401. Another user's header, or a wrong
        // password for this user, gives 400. The owner's header updates in place and returns the
        // same id.
        assertEquals(401, post("users", null, again).getStatus());
        assertEquals(400, post("users", register().auth, again).getStatus());
        assertEquals(400, post("users", auth(client.username, "wrong1"), again).getStatus());
        assertEquals(client.id, idOf(post("users", client.auth, again)));
        assertEquals("Married", getMap("users/" + client.id, client.auth).get("surname"));

        // The same phone with a new username and password replaces the credentials. The old header
        // then gets 401, and the new pair logs in.
        Map<String, Object> newCredentials = userJson(client.digits, client.name, "Married", "n" + letters(10));
        newCredentials.put("password", "other1");
        assertEquals(client.id, idOf(post("users", client.auth, newCredentials)));
        assertEquals(401, call("users/" + client.id, client.auth).get().getStatus());
        assertFalse(getMap("users/login", auth((String) newCredentials.get("username"), "other1")).isEmpty());
    }
}
