package unnamed;

public final class Sha512Digest extends LongDigest {

    /**
     * return the size, in bytes, of the digest produced by this message digest.
     *
     * @return the size, in bytes, of the digest produced by this message digest.
     */
    public final int getDigestSize(  ) {
        return 64;
    }

    /**
     * close the digest, producing the final digest value. The doFinal
     * call leaves the digest reset.
     *
     * @param out  the array the digest is to be copied into.
     * @param outOff the offset into the out array the digest is to start at.
     */
    public final int doFinal(      byte[] out,
                              final int    outOff ) {
        finish( );

        packLong( h0, out, outOff );
        packLong( h1, out, outOff + 8 );
        packLong( h2, out, outOff + 16 );
        packLong( h3, out, outOff + 24 );
        packLong( h4, out, outOff + 32 );
        packLong( h5, out, outOff + 40 );
        packLong( h6, out, outOff + 48 );
        packLong( h7, out, outOff + 56 );

        reset(  );

        return 64;
    }

    /**
     * reset the digest back to its initial state.
     */
    public final void reset( ) {
        super.reset(  );

        h0 = 0x6a09e667f3bcc908L;
        h1 = 0xbb67ae8584caa73bL;
        h2 = 0x3c6ef372fe94f82bL;
        h3 = 0xa54ff53a5f1d36f1L;
        h4 = 0x510e527fade682d1L;
        h5 = 0x9b05688c2b3e6c1fL;
        h6 = 0x1f83d9abfb41bd6bL;
        h7 = 0x5be0cd19137e2179L;
    }
}
