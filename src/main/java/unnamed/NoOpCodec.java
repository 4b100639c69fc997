package unnamed;

public final class NoOpCodec implements CipherParameters {
    // no parameters required.
}
