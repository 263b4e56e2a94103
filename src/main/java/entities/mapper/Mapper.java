/*
 * Converts entities loaded by HospitalRepository into the flat data contracts sent to clients,
 * with one static method per entity kind and list versions that map each element in list order.
 * Targets of every kind become TargetContract objects that carry only the extra fields their kind
 * has. Dates become formatted text or separate day, month and year numbers, and limitation enums
 * become their int codes. The methods read linked entities such as patient, target,
 * specialization, tasks and author, which the matching HospitalRepository queries join-fetch
 * before closing their sessions.
 */
package entities.mapper;

import entities.Appointment;
import entities.Doctor;
import entities.Examination;
import entities.Navigation;
import entities.Place;
import entities.Target;
import entities.Task;
import entities.Tip;
import entities.User;
import entities.datacontract.AppointmentFullContract;
import entities.datacontract.NavigationFullContract;
import entities.datacontract.TargetContract;
import entities.datacontract.TaskContract;
import entities.datacontract.TipFullContract;
import entities.datacontract.UserContract;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class Mapper {
    /**
     * Splits the birth date into day, month and year ints by formatting it three times, once with
     * each pattern, and parsing each result back. For example, a day formatted as "07" becomes 7
     * because Integer.valueOf drops the leading zero. The formatting uses the JVM's default time
     * zone. The user needs a date of birth and all four limitations set, because a null limitation
     * throws NullPointerException at getValue.
     */
    public static UserContract map(User user) {
        UserContract userContract = new UserContract();
        userContract.setId(user.getId());
        userContract.setName(user.getName());
        userContract.setSurname(user.getSurname());
        userContract.setInsurance(user.getInsuranceCompany());
        Date date = user.getDateOfBirth();
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        userContract.setDay(Integer.valueOf(sdf.format(date)));
        sdf = new SimpleDateFormat("MM");
        userContract.setMonth(Integer.valueOf(sdf.format(date)));
        sdf = new SimpleDateFormat("yyyy");
        userContract.setYear(Integer.valueOf(sdf.format(date)));
        userContract.setPhone(user.getPhone());
        userContract.setEmail(user.getEmail());
        // Each limitation is sent as its enum's fixed code, so a WHEELCHAIR user gets mobility 2
        // and a DEAF user gets hearing 3.
        userContract.setMobility(user.getMovementLimitation().getValue());
        userContract.setVision(user.getVisionLimitation().getValue());
        userContract.setHearing(user.getHearingLimitation().getValue());
        userContract.setHaptic(user.getHapticLimitation().getValue());
        return userContract;
    }

    /**
     * Keeps the input order; an empty list gives an empty ArrayList.
     */
    public static List<UserContract> map(List<User> list) {
        ArrayList<UserContract> newList = new ArrayList<>();
        for(User user : list) {
            newList.add(map(user));
        }
        return newList;
    }

    /**
     * A doctor with no Specialization throws NullPointerException at getName. getAllDoctors
     * join-fetches specialization, so its results carry one.
     */
    public static TargetContract map(Doctor doctor) {
        TargetContract doctorContract = new TargetContract();
        doctorContract.setId(doctor.getId());
        doctorContract.setName(doctor.getName());
        doctorContract.setDescription(doctor.getDescription());
        doctorContract.setSpecialization(doctor.getSpecialization().getName());
        return doctorContract;
    }

    /**
     * Has its own name because a map(List<Doctor>) overload would have the same erasure as
     * map(List<User>) and would not compile.
     */
    public static List<TargetContract> mapDoctors(List<Doctor> list) {
        ArrayList<TargetContract> newList = new ArrayList<>();
        for(Doctor doctor : list) {
            newList.add(map(doctor));
        }
        return newList;
    }

    /**
     * Builds the full contract, tasks included. HospitalRepository.getAppointmentById join-fetches
     * tasks and target, so both are loaded before this runs.
     */
    public static AppointmentFullContract map(Appointment appointment) {
        AppointmentFullContract appointmentFullContract = new AppointmentFullContract();
        appointmentFullContract.setId(appointment.getId());
        appointmentFullContract.setPatientId(appointment.getPatient().getId());
        TargetContract targetContract = new TargetContract();
        targetContract.setId(appointment.getTarget().getId());
        targetContract.setName(appointment.getTarget().getName());
        targetContract.setDescription(appointment.getTarget().getDescription());
        // Only a Doctor target gets a specialization name; for any other Target subtype the field
        // is left unset.
        if(appointment.getTarget() instanceof Doctor) {
            targetContract.setSpecialization(((Doctor) appointment.getTarget()).getSpecialization().getName());
        }
        appointmentFullContract.setTarget(targetContract);
        // Produces day.month.year-hour:minute in the default time zone. A new SimpleDateFormat is
        // made on each call because that class is not thread-safe and a shared instance could
        // garble output across threads.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy-HH:mm");
        appointmentFullContract.setDateOfAppointment(sdf.format(appointment.getDateOfAppointment()));
        Collection<TaskContract> taskContractCollection = new ArrayList<>();
        // Copies each task's id, text and done flag in the iteration order of the tasks
        // collection.
        for(Task task : appointment.getTasks()) {
            TaskContract taskContract = new TaskContract();
            taskContract.setId(task.getId());
            taskContract.setText(task.getText());
            taskContract.setDone(task.isDone());
            taskContractCollection.add(taskContract);
        }
        appointmentFullContract.setTasks(taskContractCollection);
        return appointmentFullContract;
    }

    /**
     * Builds the same id, patient id, target and date as map(Appointment) but skips tasks, so each
     * contract's tasks stay null. getAllAppointmentsByUserId fetches targets but not tasks.
     */
    public static List<AppointmentFullContract> mapAppointments(List<Appointment> list) {
        ArrayList<AppointmentFullContract> newList = new ArrayList<>();
        for(Appointment appointment : list) {
            AppointmentFullContract appointmentFullContract = new AppointmentFullContract();
            appointmentFullContract.setId(appointment.getId());
            appointmentFullContract.setPatientId(appointment.getPatient().getId());
            TargetContract targetContract = new TargetContract();
            targetContract.setId(appointment.getTarget().getId());
            targetContract.setName(appointment.getTarget().getName());
            targetContract.setDescription(appointment.getTarget().getDescription());
            if(appointment.getTarget() instanceof Doctor) {
                targetContract.setSpecialization(((Doctor) appointment.getTarget()).getSpecialization().getName());
            }
            appointmentFullContract.setTarget(targetContract);
            // Repeats the per-call formatter of map(Appointment), giving the same text format for
            // each appointment.
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy-HH:mm");
            appointmentFullContract.setDateOfAppointment(sdf.format(appointment.getDateOfAppointment()));
            newList.add(appointmentFullContract);
        }
        return newList;
    }

    /**
     * Base mapping for any Target. It sets no specialization or type, so those contract fields
     * keep their defaults.
     */
    public static TargetContract map(Target target) {
        TargetContract targetContract = new TargetContract();
        targetContract.setId(target.getId());
        targetContract.setName(target.getName());
        targetContract.setDescription(target.getDescription());
        return targetContract;
    }

    /**
     * Each Examination resolves at compile time to map(Target), the closest overload, because
     * there is no Examination overload.
     */
    public static List<TargetContract> mapExaminations(List<Examination> list) {
        ArrayList<TargetContract> newList = new ArrayList<>();
        for(Examination e : list) {
            newList.add(map(e));
        }
        return newList;
    }

    /**
     * Adds the place type's int code, so a WARD becomes type 0 and OTHER becomes 1; a Place with
     * no type throws NullPointerException.
     */
    public static TargetContract map(Place place) {
        TargetContract targetContract = new TargetContract();
        targetContract.setId(place.getId());
        targetContract.setName(place.getName());
        targetContract.setDescription(place.getDescription());
        // Only places get a type; doctors and examinations leave it at its default.
        targetContract.setType(place.getPlaceType().getValue());
        return targetContract;
    }

    public static List<TargetContract> mapPlaces(List<Place> list) {
        ArrayList<TargetContract> newList = new ArrayList<>();
        for(Place place : list) {
            newList.add(map(place));
        }
        return newList;
    }

    /**
     * The author contract carries only name and surname, and its id and other fields are left
     * unset. The created timestamp becomes dd.MM.yyyy-HH:mm text; getAllTips join-fetches the
     * author that this reads.
     */
    public static TipFullContract map(Tip tip) {
        TipFullContract tipContract = new TipFullContract();
        tipContract.setId(tip.getId());
        tipContract.setText(tip.getText());
        UserContract authorContract = new UserContract();
        authorContract.setName(tip.getAuthor().getName());
        authorContract.setSurname(tip.getAuthor().getSurname());
        tipContract.setAuthor(authorContract);
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy-HH:mm");
        tipContract.setCreated(sdf.format(tip.getCreated()));
        return tipContract;
    }

    /**
     * Maps each tip in the given order, which is newest first when the list comes from getAllTips.
     */
    public static List<TipFullContract> mapTips(List<Tip> list) {
        ArrayList<TipFullContract> newList = new ArrayList<>();
        for(Tip tip : list) {
            newList.add(map(tip));
        }
        return newList;
    }

    /**
     * Copies only the navigation id, patient id and the target's id, name and description. No
     * specialization or type is added, even when the target is a Doctor or a Place.
     */
    public static List<NavigationFullContract> mapNavigations(List<Navigation> list) {
        ArrayList<NavigationFullContract> newList = new ArrayList<>();
        for(Navigation navigation : list) {
            NavigationFullContract navigationFullContract = new NavigationFullContract();
            navigationFullContract.setId(navigation.getId());
            navigationFullContract.setPatientId(navigation.getPatient().getId());
            TargetContract targetContract = new TargetContract();
            targetContract.setId(navigation.getTarget().getId());
            targetContract.setName(navigation.getTarget().getName());
            targetContract.setDescription(navigation.getTarget().getDescription());
            navigationFullContract.setTarget(targetContract);
            newList.add(navigationFullContract);
        }
        return newList;
    }
}
