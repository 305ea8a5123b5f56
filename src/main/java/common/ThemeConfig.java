package common;

/**
 * The app's theme: 0 the default, 1 dark, 2 light.
 */
public class ThemeConfig {
    /**
     * Any value other than 1 or 2 counts as neither dark nor light.
     */
    public static int theme;

    public static boolean isThemeDark() {
        return theme == 1;
    }

    public static boolean isThemeLight() {
        return theme == 2;
    }
}
