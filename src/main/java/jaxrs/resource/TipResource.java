/*
 * Manages tips: GET returns all tips without authentication, or 404 when there are none. POST,
 * marked secured, validates the contract together with the Authorization header and stamps the
 * creation time on the server. It then attaches the author found by id, saves the tip and returns
 * its generated id as JSON.
 */
package jaxrs.resource;

import entities.Tip;
import entities.User;
import entities.datacontract.TipContract;
import entities.datacontract.TipFullContract;
import entities.mapper.Mapper;
import entities.repository.DataException;
import entities.repository.HospitalRepository;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import jaxrs.exceptions.NotFoundException;
import jaxrs.security.Secured;
import jaxrs.validator.TipValidator;

import org.json.simple.JSONObject;

@Path("/tips")
public class TipResource {

    private HospitalRepository hospitalRepository = new HospitalRepository();
    private TipValidator tipValidator = new TipValidator();

    //выдает список всех Советов
    @GET
    @Produces(MediaType.APPLICATION_JSON + ";charset=utf-8")
    public List<TipFullContract> getTips(){

        //поиск в базе данных
        List<Tip> result = hospitalRepository.getAllTips();
        //если результат не найден, посылаем ошибку 404
        if (result == null || result.size() == 0) throw new NotFoundException();

        //конвертируем в контракты
        List<TipFullContract> resultContract = Mapper.mapTips(result);

        return resultContract;
    }

    //позволяет добавить новый Совет
    @POST
    @Secured
    @Consumes(MediaType.APPLICATION_JSON + ";charset=utf-8")
    public Response addNewTip(@HeaderParam(HttpHeaders.AUTHORIZATION) String authHeader,
                              TipContract tipContract) throws DataException, ParseException {

        //валидация запроса
        tipValidator.validateTipContract(tipContract, authHeader);

        //сохранение в базу данных
        Tip newTip = new Tip();
        newTip.setText(tipContract.getText());
        // The creation time is taken from the server clock when the request is handled, not from
        // the posted contract.
        newTip.setCreated(new Date());

        //ищем автора, кидаем исключение если не найден, сохраняем если найден
        User user = hospitalRepository.findById(User.class, tipContract.getAuthorId());
        // The tip is built before the author check, but an unknown authorId aborts with 404 before
        // create, so nothing is saved.
        if (user == null) throw new NotFoundException();
        newTip.setAuthor(user);

        // The Integer cast assumes an integer key; a key of 12 yields the body {"id":12}.
        int id = (Integer) hospitalRepository.create(newTip);

        //генерация json с ответом 200
        JSONObject json = new JSONObject();
        json.put("id", id);
        return Response.ok(json.toJSONString(), "application/json").build();
    }

}
