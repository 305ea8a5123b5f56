package playback;

/**
 * The book being played is opened again: playback goes on.
 */
public class KeepPlaybackEvent {
}
