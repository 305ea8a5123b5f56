package notice;

/**
 * A book is to be opened by another part of the app.
 */
public class ExternalOpenEvent {
}
