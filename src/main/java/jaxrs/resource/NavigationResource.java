/*
 * Links patients to route targets: GET lists a user's navigations and POST creates one. Both pass
 * a user id and the Authorization header to the validator before any repository call. POST
 * resolves the patient and the target by id, answers 404 if either is absent, and only then saves
 * the Navigation and returns its id as JSON.
 */
package jaxrs.resource;

import entities.Navigation;
import entities.Target;
import entities.User;
import entities.datacontract.NavigationContract;
import entities.datacontract.NavigationFullContract;
import entities.mapper.Mapper;
import entities.repository.DataException;
import entities.repository.HospitalRepository;

import java.text.ParseException;
import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import jaxrs.exceptions.NotFoundException;
import jaxrs.security.Secured;
import jaxrs.validator.NavigationValidator;

import org.json.simple.JSONObject;

@Path("/navigations")
public class NavigationResource {

    /**
     * Repository and validator are plain fields created with the resource, not injected.
     */
    private HospitalRepository hospitalRepository = new HospitalRepository();
    private NavigationValidator navigationValidator = new NavigationValidator();

    //Позволяет получить маршруты пользователя
    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON + ";charset=utf-8")
    public List<NavigationFullContract> getNavigations(@HeaderParam(HttpHeaders.AUTHORIZATION) String authHeader,
                                                       @QueryParam("user") int id){
        //валидация запроса
        navigationValidator.validateNavigationQuery(id, authHeader);

        //ищем маршруты, исключение если не найдены или пусты
        List<Navigation> result = hospitalRepository.getAllNavigationsByUserId(id);
        // A missing user query parameter binds to 0 because the parameter is a primitive int, and
        // an empty list gives 404 here rather than an empty array.
        if (result == null || result.size() == 0) throw new NotFoundException();

        //конвертируем полученный список в список контрактов
        List<NavigationFullContract> resultContract = Mapper.mapNavigations(result);

        return resultContract;
    }

    //Позволяет привязать Пациента к цели маршрута
    @POST
    @Secured
    @Consumes(MediaType.APPLICATION_JSON + ";charset=utf-8")
    public Response addNewNavigation(@HeaderParam(HttpHeaders.AUTHORIZATION) String authHeader,
                                     NavigationContract navigationContract) throws DataException, ParseException {
        //валидация запроса
        navigationValidator.validateNavigationQuery(navigationContract.getPatientId(), authHeader);

        //сохранение в базу данных
        Navigation newNavigation = new Navigation();

        //находим пользователя, который будет привязан к navigation
        User user = hospitalRepository.findById(User.class, navigationContract.getPatientId());
        // The patient is looked up first, so an unknown patient gives 404 before the target is
        // checked; nothing is persisted on either failure because create runs last.
        if (user == null) throw new NotFoundException();
        newNavigation.setPatient(user);

        //находим цель, которая будет привязана к navigation
        Target target = hospitalRepository.findById(Target.class, navigationContract.getTargetId());
        if (target == null) throw new NotFoundException();
        newNavigation.setTarget(target);

        // The cast assumes the repository returns an Integer key; the response is then status 200
        // with the body {"id": n}.
        int id = (Integer) hospitalRepository.create(newNavigation);

        //генерация json с ответом 200
        JSONObject json = new JSONObject();
        json.put("id", id);
        return Response.ok(json.toJSONString(), "application/json").build();
    }

}
