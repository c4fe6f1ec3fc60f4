package unnamed;

/**
 * Names shared by the screens.
 */
public class AppConstants {
    /**
     * The folder under external storage that saved pictures go to.
     */
    public static String folderName = "CrazySnapPhoto";
}
