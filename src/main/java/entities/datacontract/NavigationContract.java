/*
 * Request body linking a patient to a target by their integer ids. The empty constructor lets the
 * binder build it before the setters fill the two fields.
 */
package entities.datacontract;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class NavigationContract {
    private int patientId;
    private int targetId;

    public NavigationContract() { }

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
}
