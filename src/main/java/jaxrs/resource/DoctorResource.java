package jaxrs.resource;

import entities.Doctor;
import entities.Specialization;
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
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import jaxrs.exceptions.NotFoundException;
import jaxrs.security.Secured;
import jaxrs.validator.DoctorValidator;

import org.json.simple.JSONObject;

@Path("/doctors")
public class DoctorResource {

    private HospitalRepository hospitalRepository = new HospitalRepository();
    private DoctorValidator doctorValidator = new DoctorValidator();

    //выдает список Врачей, результаты можно сортировать параметром sortBy
    @GET
    @Produces(MediaType.APPLICATION_JSON + ";charset=utf-8")
    public List<TargetContract> getDoctors(@QueryParam("sortBy") String type){
        //валидация, исключение если параметр sortBy имеет неподходящие значения
        doctorValidator.validateSortQueryParam(type);

        //поиск в базе данных
        List<Doctor> result = hospitalRepository.getAllDoctors(type);
        //если результат не найден, посылаем ошибку 404
        if (result == null || result.size() == 0) throw new NotFoundException();

        //перемаппер из массива сущностей в массив контрактов
        List<TargetContract> resultContract = Mapper.mapDoctors(result);

        // Never empty: a missing or empty result becomes 404 above.
        return resultContract;
    }

    //позволяет добавить нового Специалиста
    @POST
    @Secured
    @Consumes(MediaType.APPLICATION_JSON + ";charset=utf-8")
    public Response addNewDoctor(TargetContract doctorContract) throws DataException, ParseException {

        // валидация данных запроса
        doctorValidator.validateDoctorContract(doctorContract);

        //сохранение в базу данных
        Doctor newDoctor = new Doctor();
        // Name and description are copied as given; checks on them belong to
        // validateDoctorContract.
        newDoctor.setName(doctorContract.getName());
        newDoctor.setDescription(doctorContract.getDescription());

        //ищем в базе специализацию по ее имени, если такой нет, создаем новую
        Specialization specialization = hospitalRepository.getSpecializationByName(doctorContract.getSpecialization());
        if (specialization == null) {
            Specialization newSpecialization = new Specialization();

            // заполняем, сохраняем в базу
            newSpecialization.setName(doctorContract.getSpecialization());
            // Saved before the doctor so the doctor refers to a stored specialization.
            hospitalRepository.create(newSpecialization);

            //обновляем контекст доктора
            newDoctor.setSpecialization(newSpecialization);
        }
        else{
            newDoctor.setSpecialization(specialization);
        }

        // Reply is {"id": <new doctor id>}.
        int id = (Integer) hospitalRepository.create(newDoctor);

        JSONObject json = new JSONObject();
        json.put("id", id);
        return Response.ok(json.toJSONString(), "application/json").build();
    }

}
