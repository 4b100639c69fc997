package unnamed;

/**
 * The empty result of sending modified safe elements.
 */
public final class ModifiedSafeElements {
}
