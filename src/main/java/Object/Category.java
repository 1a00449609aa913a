/*
 * Holds one category record: a numeric id, english text, a thumbnail string, a status, tips and a
 * weight. Each field is read and replaced through plain getters and setters with no checks.
 */
package Object;

public class Category {
    int _id;
    String english;
    String thumbnail;
    int status;
    String tips;
    int weight;

    public Category(int _id, String english, String thumbnail, int status, String tips, int weight) {
        this._id = _id;
        this.english = english;
        this.thumbnail = thumbnail;
        this.status = status;
        this.tips = tips;
        this.weight = weight;
    }

    /**
     * Shorter constructor for callers that have only the id, english text and thumbnail. Status
     * and weight stay 0 and tips stays null until the setters fill them.
     */
    public Category(int _id, String english, String thumbnail) {
        this._id = _id;
        this.english = english;
        this.thumbnail = thumbnail;
    }

    public int get_id() {
        return _id;
    }

    public String getEnglish() {
        return english;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getStatus() {
        return status;
    }

    public String getTips() {
        return tips;
    }

    public int getWeight() {
        return weight;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
