package unnamed;

/**
 * The empty result of sending removed safe elements.
 */
public final class RemovedSafeElements {
}
