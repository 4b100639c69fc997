/*
 * Stand-in for the JSR-172 runtime (J2ME Web Services), which no registry serves: only the
 * members that unnamed.SyncWebServiceStub uses.
 */
package javax.microedition.xml.rpc;

import javax.xml.namespace.QName;

/**
 * A named element of a message and the type of its content.
 */
public class Element extends Type {
    final QName name;
    final Type contentType;

    public Element(QName name, Type type) {
        this.name = name;
        this.contentType = type;
    }

    public Element(QName name, Type type, int minOccurs, int maxOccurs, boolean nillable) {
        this(name, type);
    }
}
