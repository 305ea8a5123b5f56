package model;

/**
 * A chapter from a dictionary sync.
 */
public class ChapterInfo {
}
