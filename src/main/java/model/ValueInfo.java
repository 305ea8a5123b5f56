package model;

/**
 * A value from a dictionary sync.
 */
public class ValueInfo {
}
