package cache;

/**
 * Posted after the cache has been cleared.
 */
public class ClearCacheDoneEvent {
}
