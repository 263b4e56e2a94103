/*
 * Tip as sent back to clients: its id and text, the author expanded into a UserContract, and the
 * creation time as a string rather than a Date. The empty constructor lets the binding layer build
 * it before the setters fill it.
 */
package entities.datacontract;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class TipFullContract {
    private int id;
    private String text;
    private UserContract author;
    private String created;

    public TipFullContract() { }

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

    public UserContract getAuthor() {
        return author;
    }

    public void setAuthor(UserContract author) {
        this.author = author;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
