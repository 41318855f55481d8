package o;

// A category of backgrounds.
public class Category {
    /**
     * The category's name, as the server sent it.
     */
    public String name;
}
