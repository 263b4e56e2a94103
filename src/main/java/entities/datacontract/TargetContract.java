/*
 * Transfer form of a target. Next to the id, name and description that Target also has, it holds a
 * specialization string and an integer type that Target lacks. An unset field stays at its
 * default, null or 0, so a type left out cannot be told apart from a type sent as 0.
 */
package entities.datacontract;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class TargetContract {
    private int id;
    private String name;
    private String description;
    private String specialization;
    private int type;

    public TargetContract() { }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSpecialization() {
        return specialization;
    }

    public void setSpecialization(String specialization) {
        this.specialization = specialization;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
