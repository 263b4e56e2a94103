/*
 * JSON/XML form of an appointment request. The patient and the target go by integer ids rather
 * than nested objects, the date travels as text, and the tasks as TaskContract items. The public
 * no-argument constructor lets the binding layer create it before calling the setters.
 */
package entities.datacontract;

import java.util.Collection;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class AppointmentContract {
    private int patientId;
    private int targetId;
    private String dateOfAppointment;
    private Collection<TaskContract> tasks;

    public AppointmentContract() { }

    public int getPatientId() {
        return patientId;
    }

    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public String getDateOfAppointment() {
        return dateOfAppointment;
    }

    public void setDateOfAppointment(String dateOfAppointment) {
        this.dateOfAppointment = dateOfAppointment;
    }

    public Collection<TaskContract> getTasks() {
        return tasks;
    }

    public void setTasks(Collection<TaskContract> tasks) {
        this.tasks = tasks;
    }
}
