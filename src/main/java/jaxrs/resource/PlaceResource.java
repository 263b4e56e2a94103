package jaxrs.resource;

import entities.Place;
import entities.datacontract.TargetContract;
import entities.enumeration.PlaceType;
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
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import jaxrs.exceptions.NotFoundException;
import jaxrs.security.Secured;
import jaxrs.validator.PlaceValidator;

import org.json.simple.JSONObject;

@Path("/places")
public class PlaceResource {

    private HospitalRepository hospitalRepository = new HospitalRepository();
    private PlaceValidator placeValidator = new PlaceValidator();

    //выдает список всех Помещений, результаты можно фильтровать параметром type
    @GET
    @Produces(MediaType.APPLICATION_JSON + ";charset=utf-8")
    public List<TargetContract> getPlaces(@QueryParam("type") String type){
        //валидация запроса, исключение, если параметр type имеет недопустимые значения
        placeValidator.validateTypeQueryParam(type);

        // Assumes validateTypeQueryParam has rejected values the mapping below cannot handle.
        PlaceType placeType;

        //преобразование переданного http типа в значение enum PlaceType
        if (type.equals("ward")) placeType = PlaceType.WARD;
        else placeType=PlaceType.OTHER;

        //поиск в базе данных
        List<Place> result = hospitalRepository.getAllPlaces(placeType);
        //если результат не найден, посылаем ошибку 404
        if (result == null || result.size() == 0) throw new NotFoundException();

        //конвертируем в контракты
        List<TargetContract> resultContract = Mapper.mapPlaces(result);

        // Never empty: a missing or empty result becomes 404 above.
        return resultContract;
    }

    //Позволяет добавить новые Помещения
    @POST
    @Secured
    @Consumes(MediaType.APPLICATION_JSON + ";charset=utf-8")
    public Response addNewPlace(TargetContract targetContract) throws DataException, ParseException {
        //валидация запроса
        placeValidator.validatePlaceContract(targetContract);

        //сохранение в базу данных
        Place newTarget = new Place();

        // Copied as given; checks belong to validatePlaceContract.
        newTarget.setName(targetContract.getName());
        newTarget.setDescription(targetContract.getDescription());

        //конвертация int в enum placeType
        if (targetContract.getType() == 0) newTarget.setPlaceType(PlaceType.WARD);
        else newTarget.setPlaceType(PlaceType.OTHER);

        // Generated key cast to Integer and returned as {"id": ...}.
        int id = (Integer) hospitalRepository.create(newTarget);

        //генерация json с ответом 200
        JSONObject json = new JSONObject();
        json.put("id", id);
        return Response.ok(json.toJSONString(), "application/json").build();
    }

}
