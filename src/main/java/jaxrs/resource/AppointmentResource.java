package jaxrs.resource;

import entities.Appointment;
import entities.Target;
import entities.Task;
import entities.User;
import entities.datacontract.AppointmentContract;
import entities.datacontract.AppointmentFullContract;
import entities.datacontract.TaskContract;
import entities.mapper.Mapper;
import entities.repository.DataException;
import entities.repository.HospitalRepository;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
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
import jaxrs.validator.AppointmentValidator;

import org.json.simple.JSONObject;

/**
 * Appointment endpoints. Writes check identity or access first, then resolve referenced rows, and
 * answer 404 when any is missing.
 */
@Path("/appointments")
public class AppointmentResource {
    private HospitalRepository hospitalRepository = new HospitalRepository();
    private AppointmentValidator appointmentValidator = new AppointmentValidator();

    //Создание заявки
    @POST
    @Secured
    @Consumes(MediaType.APPLICATION_JSON + ";charset=utf-8")
    public Response addNewAppointment(@HeaderParam(HttpHeaders.AUTHORIZATION) String authHeader,
                                      AppointmentContract appointmentContract) throws DataException, ParseException {

        //проверка корректности данных в запросе, генерация исключения в случае невалидных данных
        appointmentValidator.validateUserIdentity(appointmentContract.getPatientId(), authHeader);
        appointmentValidator.validateAppointmentContract(appointmentContract);

        //конвертация контракта в сущность, сохранение в базу
        Appointment newAppointment = new Appointment();
        // true also sets the target, which only creation does.
        updateAppointmentFromContract(newAppointment, appointmentContract, true);
        // create returns the generated key as Object; the cast assumes an integer key.
        int id = (Integer) hospitalRepository.create(newAppointment);
        // Tasks are linked to the appointment reloaded by its new id.
        Appointment savedAppointment = hospitalRepository.findById(Appointment.class, id);

        //сохранение заданий из заявки, если такие есть
        if (appointmentContract.getTasks() != null){
            for (TaskContract task: appointmentContract.getTasks()) {
                Task newTask = new Task();
                newTask.setAppointment(savedAppointment);
                newTask.setDone(false);

                // Missing task text is stored as an empty string, never null.
                if (task.getText() == null) newTask.setText("");
                else newTask.setText(task.getText());

                hospitalRepository.create(newTask);
            }
        }

        //отправка id заявки объектом json
        JSONObject json = new JSONObject();
        // The reply body is only the new id, for example {"id":42}.
        json.put("id", id);
        return Response.ok(json.toJSONString(), "application/json").build();
    }

    //Обновление пользователем заявки
    @PUT
    @Secured
    @Path("{id}")
    @Consumes(MediaType.APPLICATION_JSON + ";charset=utf-8")
    public void updateAppointment(@HeaderParam(HttpHeaders.AUTHORIZATION) String authHeader,
                                  @PathParam("id") int id,
                                  AppointmentContract appointmentContract) throws DataException, ParseException {

        //проверка корректности данных в запросе, генерация исключения в случае невалидных данных
        appointmentValidator.validateUserAccessAndContract(id, appointmentContract, authHeader);
        // Also requires the patientId in the body to match the caller, so the appointment cannot
        // be reassigned to someone else.
        appointmentValidator.validateUserIdentity(appointmentContract.getPatientId(), authHeader);

        //поиск сущности по переданному id, генерация исключения, если заявка не найдена
        Appointment toUpdate = hospitalRepository.getAppointmentById(id);
        // Checked after validation, so a denied request fails before any lookup.
        if (toUpdate == null) throw new NotFoundException();

        //заполнение полей сущности из контракта
        toUpdate = updateAppointmentFromContract(toUpdate, appointmentContract, false);

        //обновление/создание заданий, если такие имеются в запросе
        Collection<TaskContract> taskContracts = appointmentContract.getTasks();
        if (taskContracts != null){
            for (TaskContract taskContract: taskContracts) {

                //создание нового задания, если id = -1
                if (taskContract.getId() == -1){
                    Task newTask = new Task();
                    newTask.setAppointment(toUpdate);
                    newTask.setDone(false);
                    if (taskContract.getText() == null) newTask.setText("");
                    else newTask.setText(taskContract.getText());
                    hospitalRepository.create(newTask);
                    continue;
                }

                //если задание с таким id не найдено, генерируем исключение
                Task taskToUpdate = hospitalRepository.findById(Task.class, taskContract.getId());
                // An unknown task id aborts with 404. Earlier tasks in the loop were already
                // written, and the appointment update below is not reached.
                if (taskToUpdate == null) throw new NotFoundException();

                //если задание найдено, обновляем значение isDone
                taskToUpdate.setDone(taskContract.isDone());
                hospitalRepository.update(taskToUpdate);
            }
        }

        //обновление измененной заявки в бд
        hospitalRepository.update(toUpdate);
    }

    //Получение заявки по id
    @GET
    @Secured
    @Path("{id}")
    @Produces(MediaType.APPLICATION_JSON + ";charset=utf-8")
    public AppointmentFullContract getAppointmentWithId(@HeaderParam(HttpHeaders.AUTHORIZATION) String authHeader,
                                                        @PathParam("id") int id) throws DataException {
        //проверка разрешения доступа к заявке, генерация исключения, если доступ запрещен
        appointmentValidator.validateUserAccess(id, authHeader);

        //найти заявку в базе, сгенерировать исключение если заявка не найдена
        Appointment result = hospitalRepository.getAppointmentById(id);
        // Access is validated before the existence check.
        if (result == null) throw new NotFoundException();

        //конвертация сущности в контракт для передачи через http
        AppointmentFullContract resultContract = Mapper.map(result);

        return resultContract;
    }


    /**
     * Lists the appointments of the user given by ?user=. JAX-RS binds an absent int query
     * parameter as 0.
     */
    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON + ";charset=utf-8")
    public List<AppointmentFullContract> getAllAppointmentsForUser(@HeaderParam(HttpHeaders.AUTHORIZATION) String authHeader,
                                                                   @QueryParam("user") int id) throws DataException {

        //проверка авторизации,  генерация исключения, если не совпадают id в заголовке auth и в queryparam
        appointmentValidator.validateUserIdentity(id, authHeader);

        //если заявки не найдены, или найден пустой массив посылаем ошибку 404
        List<Appointment> result = hospitalRepository.getAllAppointmentsByUserId(id);
        // An empty result is reported as 404, not as an empty array.
        if (result == null || result.size() == 0) throw new NotFoundException();

        //перемаппим список сущностей в список контрактов
        List<AppointmentFullContract> resultContract = Mapper.mapAppointments(result);

        return resultContract;
    }

    /**
     * Fills the entity from the contract and returns the same instance. Throws 404 if the patient
     * or, when full, the target is absent, and ParseException if the date does not match the
     * pattern.
     */
    private Appointment updateAppointmentFromContract(Appointment toUpdate, AppointmentContract appointmentContract, boolean full) throws DataException, ParseException {
        //заполнить поля сущности, выбрасывание исключения, если пациент или цель не найдены в базе данных
        User patient = hospitalRepository.findById(User.class, appointmentContract.getPatientId());
        if (patient == null) throw new NotFoundException();
        toUpdate.setPatient(patient);

        // Pattern is day.month.year-hour:minute. A new instance per call because SimpleDateFormat
        // is not thread-safe.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy-HH:mm");
        Date appointmentDate = simpleDateFormat.parse(appointmentContract.getDateOfAppointment());
        toUpdate.setDateOfAppointment(appointmentDate);


        if (full){
            Target target = hospitalRepository.findById(Target.class, appointmentContract.getTargetId());
            if (target == null) throw new NotFoundException();
            toUpdate.setTarget(target);
        }
        return toUpdate;
    }
}
