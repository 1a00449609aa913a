package Object;

/**
 * One row of the setting list; it shows like a left menu row, title and icon.
 */
public class Setting extends LeftMenuItem {

    public Setting(String title, int icon) {
        super(title, icon);
    }
}
