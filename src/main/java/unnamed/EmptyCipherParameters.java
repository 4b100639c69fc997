package unnamed;

/**
 * A cipher parameters object without any content.
 */
public final class EmptyCipherParameters implements CipherParameters {
}
