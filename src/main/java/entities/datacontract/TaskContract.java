/*
 * Transfer form of one task: its id, text and done flag, without the owning appointment. The done
 * flag defaults to false when a body omits it, as primitive booleans do.
 */
package entities.datacontract;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class TaskContract {
    private int id;
    private String text;
    private boolean done;

    public TaskContract() { }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
