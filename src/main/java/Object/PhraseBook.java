/*
 * Holds one phrase record: its category id, english text, several translation and tips strings, a
 * favorite flag, a voice string and a status, all exposed through plain getters and setters. Being
 * Serializable lets a whole instance be written out as one value. Field declarations are mixed in
 * among the methods. Every field gets its default before any constructor runs, so where they are
 * placed changes nothing.
 */
package Object;

import java.io.Serializable;

public class PhraseBook implements Serializable {
    int _id;
    int category_id;
    String english;
    String trans_n_female;
    int favorite;

    /**
     * Both tips getters return null for objects built with the five-argument constructor, since
     * only the full constructor sets these fields.
     */
    public String getTips_male() {
        return tips_male;
    }

    public String getTips_female() {
        return tips_female;
    }

    String tips_male;
    String tips_female;
    String trans_p_male;
    String trans_p_female;
    String trans_n_male;
    String voice;

    /**
     * Full constructor taking every column. Callers must pass the arguments in this order: tips
     * before the translations, trans_n_male before trans_n_female, then favorite, voice and status
     * last.
     */
    public PhraseBook(int _id, int category_id, String english, String tips_male, String tips_female, String trans_p_male, String trans_p_female, String trans_n_male, String trans_n_female, int favorite, String voice, int status) {
        this._id = _id;
        this.category_id = category_id;
        this.english = english;
        this.tips_male = tips_male;
        this.tips_female = tips_female;
        this.trans_p_male = trans_p_male;
        this.trans_p_female = trans_p_female;
        this.trans_n_male = trans_n_male;
        this.trans_n_female = trans_n_female;
        this.favorite = favorite;
        this.voice = voice;
        this.status = status;
    }

    int status;

    /**
     * Short constructor for when only the id, category, english text, trans_n_female and favorite
     * flag are loaded. The other strings stay null and status stays 0. Elsewhere, favorite 0 means
     * off and any other value means on.
     */
    public PhraseBook(int _id, int category_id, String english, String trans_n_female, int favorite) {
        this._id = _id;
        this.category_id = category_id;
        this.english = english;
        this.trans_n_female = trans_n_female;
        this.favorite = favorite;
    }

    public int get_id() {
        return _id;
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getEnglish() {
        return english;
    }

    public String getTrans_p_male() {
        return trans_p_male;
    }

    public String getTrans_p_female() {
        return trans_p_female;
    }

    public String getTrans_n_male() {
        return trans_n_male;
    }

    public String getTrans_n_female() {
        return trans_n_female;
    }

    public int getFavorite() {
        return favorite;
    }

    public String getVoice() {
        return voice;
    }

    public int getStatus() {
        return status;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    public void setTips_male(String tips_male) {
        this.tips_male = tips_male;
    }

    public void setTips_female(String tips_female) {
        this.tips_female = tips_female;
    }

    public void setTrans_p_male(String trans_p_male) {
        this.trans_p_male = trans_p_male;
    }

    public void setTrans_p_female(String trans_p_female) {
        this.trans_p_female = trans_p_female;
    }

    public void setTrans_n_male(String trans_n_male) {
        this.trans_n_male = trans_n_male;
    }

    public void setTrans_n_female(String trans_n_female) {
        this.trans_n_female = trans_n_female;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
