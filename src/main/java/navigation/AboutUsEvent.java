package navigation;

/**
 * Asks for the about-us page.
 */
public class AboutUsEvent {
}
