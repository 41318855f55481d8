package o;

// A saved birthday: its row id, name, photo path, date ("yyyy-MM-dd") and its two alert flags.
public class BirthdayItem {
    public int id;
    public String name;
    public String photoPath;
    public String birthday;
    /**
     * The two alert flags are kept as text, just as read from their columns.
     */
    public String alertAt;
    public String alertOnb;

    public BirthdayItem(int id, String name, String photoPath, String birthday, String alertAt, String alertOnb) {
        this.id = id;
        this.name = name;
        this.photoPath = photoPath;
        this.birthday = birthday;
        this.alertAt = alertAt;
        this.alertOnb = alertOnb;
    }
}
