/*
 * XML-bindable data contract for one appointment, holding its id, patient id, target, formatted
 * date and tasks; Mapper creates it and fills it field by field through the setters.
 */
package entities.datacontract;

import java.util.Collection;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class AppointmentFullContract {
    private int id;
    private int patientId;
    private TargetContract target;
    /**
     * Holds the date as text, not as a Date, in Mapper's dd.MM.yyyy-HH:mm pattern
     * (day.month.year-hour:minute).
     */
    private String dateOfAppointment;
    /**
     * Stays null when the contract comes from Mapper.mapAppointments, which never sets tasks; only
     * Mapper.map(Appointment) fills it.
     */
    private Collection<TaskContract> tasks;

    /**
     * JAXB needs this public no-argument constructor to create the object when binding XML.
     */
    public AppointmentFullContract() { }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPatientId() {
        return patientId;
    }

    public void setPatientId(int id) {
        patientId = id;
    }

    public Collection<TaskContract> getTasks() {
        return tasks;
    }

    public void setTasks(Collection<TaskContract> tasks) {
        this.tasks = tasks;
    }

    public TargetContract getTarget() {
        return target;
    }

    public void setTarget(TargetContract target) {
        this.target = target;
    }

    public String getDateOfAppointment() {
        return dateOfAppointment;
    }

    public void setDateOfAppointment(String dateOfAppointment) {
        this.dateOfAppointment = dateOfAppointment;
    }
}
