/*
 * Serves examinations over HTTP. GET returns every stored examination mapped to contracts, or 404
 * when none exist. POST, marked secured, validates the posted contract, saves a new Examination
 * from its name and description, and answers 200 with the generated id as JSON.
 */
package jaxrs.resource;

import entities.Examination;
import entities.datacontract.TargetContract;
import entities.mapper.Mapper;
import entities.repository.DataException;
import entities.repository.HospitalRepository;

import java.text.ParseException;
import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import jaxrs.exceptions.NotFoundException;
import jaxrs.security.Secured;
import jaxrs.validator.ExaminationValidator;

import org.json.simple.JSONObject;

@Path("/examinations")
public class ExaminationResource {

    /**
     * Each resource instance builds its own repository and validator rather than receiving shared
     * ones.
     */
    private HospitalRepository hospitalRepository = new HospitalRepository();
    private ExaminationValidator examinationValidator = new ExaminationValidator();

    //выдает список всех Исследований, доступно без авторизации
    @GET
    @Produces(MediaType.APPLICATION_JSON + ";charset=utf-8")
    public List<TargetContract> getExaminations(){

        //поиск в базе данных
        List<Examination> result = hospitalRepository.getAllExaminations();
        //если результат не найден, посылаем ошибку 404
        if (result == null || result.size() == 0) throw new NotFoundException();

        //конвертируем в контракты
        List<TargetContract> resultContract = Mapper.mapExaminations(result);

        return resultContract;
    }

    //Позволяет добавить новые Исследования
    @POST
    @Secured
    @Consumes(MediaType.APPLICATION_JSON + ";charset=utf-8")
    public Response addNewExamination(TargetContract targetContract) throws DataException, ParseException {

        //валидация, исключение если ошибка
        examinationValidator.validateExaminationContract(targetContract);

        //сохранение в базу данных
        Examination newTarget = new Examination();
        // Only name and description are copied here; other contract fields, such as type, are not
        // read for examinations.
        newTarget.setName(targetContract.getName());
        newTarget.setDescription(targetContract.getDescription());
        // create returns the generated key as an Object, and the cast assumes an Integer key, so a
        // key of 7 unboxes to id 7.
        int id = (Integer) hospitalRepository.create(newTarget);

        //генерация json с ответом 200
        JSONObject json = new JSONObject();
        // For that key the response body becomes {"id":7}.
        json.put("id", id);
        return Response.ok(json.toJSONString(), "application/json").build();
    }

}
