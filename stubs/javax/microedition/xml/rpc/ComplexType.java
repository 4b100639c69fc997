/*
 * Stand-in for the JSR-172 runtime (J2ME Web Services), which no registry serves: only the
 * members that unnamed.SyncWebServiceStub uses.
 */
package javax.microedition.xml.rpc;

/**
 * A type made of a sequence of elements.
 */
public class ComplexType extends Type {
    public Element[] elements;

    public ComplexType() {
    }
}
