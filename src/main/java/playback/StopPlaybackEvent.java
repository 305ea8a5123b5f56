package playback;

/**
 * Another book is opened: playback stops.
 */
public class StopPlaybackEvent {
}
