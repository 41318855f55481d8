package utils;

// Where the user came from: "Creation_Click" when a saved picture was opened from My creations.
public class ClickTracker {
    /**
     * This stays null unless a creation was opened; My creations clears it on destroy.
     */
    public static String lastClick;
}
