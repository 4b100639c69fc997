package unnamed;

/**
 * The empty result of sending added safe elements.
 */
public final class AddedSafeElements {
}
