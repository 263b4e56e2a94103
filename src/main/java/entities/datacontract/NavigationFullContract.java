/*
 * Navigation as returned to clients: its own id, the patient as a bare id, and the target expanded
 * into a full TargetContract. That way the target's name, description and type travel inside the
 * navigation itself.
 */
package entities.datacontract;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class NavigationFullContract {
    private int id;
    private int patientId;
    private TargetContract target;

    public NavigationFullContract() { }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPatientId() {
        return patientId;
    }

    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }

    public TargetContract getTarget() {
        return target;
    }

    public void setTarget(TargetContract target) {
        this.target = target;
    }
}
