/*
 * Stand-in for the JSR-172 runtime (J2ME Web Services), which no registry serves: only the
 * members that unnamed.SyncWebServiceStub uses.
 */
package javax.microedition.xml.rpc;

/**
 * The type of a parameter or result.
 */
public class Type {
    public static final Type BOOLEAN = new Type();
    public static final Type STRING = new Type();

    Type() {
    }
}
