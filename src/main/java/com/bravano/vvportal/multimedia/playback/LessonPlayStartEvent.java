package com.bravano.vvportal.multimedia.playback;

/**
 * Bus event named by the EventBus index; it carries no data.
 */
public class LessonPlayStartEvent {
}
