/*
 * Request body for a new tip. It carries only the text and the author's user id, with neither a
 * tip id nor a creation time.
 */
package entities.datacontract;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class TipContract {
    private String text;
    private int authorId;

    public TipContract() { }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getAuthorId() {
        return authorId;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }
}
