package app.model2;

/**
 * Marker type with no fields.
 */
public class OmicronSignal {
}
