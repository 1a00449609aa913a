package Object;

/**
 * One row of the left menu: its title and the drawable resource id of its icon.
 */
public class LeftMenuItem {
    String title;
    int icon;

    public LeftMenuItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
