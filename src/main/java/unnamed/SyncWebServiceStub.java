/*
 * Client-side SOAP calls for a synchronization service, built on the javax.microedition.xml.rpc
 * Operation API. The static block builds the request and response Element trees once. Every public
 * call then creates a fresh Operation, copies the stub's properties into it, sets an empty
 * SOAPAction, invokes it with an Object[] of arguments and unpacks the Object[] result. Properties
 * live in two parallel arrays that _setProperty updates, so an endpoint set there applies to every
 * later call. A JAXRPCException that wraps a RemoteException is unwrapped, so callers receive the
 * declared checked exception.
 */
package unnamed;

import java.rmi.RemoteException;

import javax.microedition.xml.rpc.ComplexType;
import javax.microedition.xml.rpc.Element;
import javax.microedition.xml.rpc.Operation;
import javax.microedition.xml.rpc.Type;
import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.Stub;

/**
 * Web Service stub class.
 *  
 */
public final class SyncWebServiceStub
		implements SyncWebService, Stub {

	/**
	 * Parallel to propertyValues: the name at index i belongs to the value at index i. It starts
	 * with only the endpoint address entry.
	 */
	private String[] propertyNames = {"javax.xml.rpc.service.endpoint.address"};

	/**
	 * Default endpoint value; _setProperty with the endpoint address name replaces it in place.
	 */
	private Object[] propertyValues = {"http://192.168.1.120:8080/services/SynchronizationWebService"};

	/**
	 * Argument and result names use an empty namespace, while the operation wrapper names below
	 * share the service namespace.
	 */
	private static QName argQName = new QName("", "arg0");
	private static QName returnQName = new QName("", "return");
	private static QName addedSafeElementsQName = new QName("http://webservice.safedesktop.elsato.de/", "addedSafeElements");
	private static QName addedSafeElementsResponseQName = new QName("http://webservice.safedesktop.elsato.de/", "addedSafeElementsResponse");
	private static QName compareRootPasswordMD5QName = new QName("http://webservice.safedesktop.elsato.de/", "compareRootPasswordMD5");
	private static QName compareRootPasswordMD5ResponseQName = new QName("http://webservice.safedesktop.elsato.de/", "compareRootPasswordMD5Response");
	private static QName getAddedSafeElementsQName = new QName("http://webservice.safedesktop.elsato.de/", "getAddedSafeElements");
	private static QName getAddedSafeElementsResponseQName = new QName("http://webservice.safedesktop.elsato.de/", "getAddedSafeElementsResponse");
	private static QName getModifiedSafeElementsQName = new QName("http://webservice.safedesktop.elsato.de/", "getModifiedSafeElements");
	private static QName getModifiedSafeElementsResponseQName = new QName("http://webservice.safedesktop.elsato.de/", "getModifiedSafeElementsResponse");
	private static QName getRemovedSafeElementsQName = new QName("http://webservice.safedesktop.elsato.de/", "getRemovedSafeElements");
	private static QName getRemovedSafeElementsResponseQName = new QName("http://webservice.safedesktop.elsato.de/", "getRemovedSafeElementsResponse");
	private static QName modifiedSafeElementsQName = new QName("http://webservice.safedesktop.elsato.de/", "modifiedSafeElements");
	private static QName modifiedSafeElementsResponseQName = new QName("http://webservice.safedesktop.elsato.de/", "modifiedSafeElementsResponse");
	private static QName removedSafeElementsQName = new QName("http://webservice.safedesktop.elsato.de/", "removedSafeElements");
	private static QName removedSafeElementsResponseQName = new QName("http://webservice.safedesktop.elsato.de/", "removedSafeElementsResponse");
	/**
	 * Built once in the static block and shared by every instance and every call.
	 */
	private static Element compareRootPasswordMD5Element;
	private static Element compareRootPasswordMD5ResponseElement;
	private static Element addedSafeElementsElement;
	private static Element addedSafeElementsResponseElement;
	private static Element modifiedSafeElementsElement;
	private static Element modifiedSafeElementsResponseElement;
	private static Element removedSafeElementsElement;
	private static Element removedSafeElementsResponseElement;
	private static Element getAddedSafeElementsElement;
	private static Element getAddedSafeElementsResponseElement;
	private static Element getModifiedSafeElementsElement;
	private static Element getModifiedSafeElementsResponseElement;
	private static Element getRemovedSafeElementsElement;
	private static Element getRemovedSafeElementsResponseElement;

	static {
		// Optional, non-nillable string: minOccurs 0, maxOccurs 1.
		Element rootPasswordMD5Element = new Element(SyncWebServiceStub.argQName, Type.STRING, 0, 1, false);
		// A wrapper holding the single string arg0. It is reused as the request of
		// compareRootPasswordMD5, addedSafeElements, modifiedSafeElements and removedSafeElements.
		ComplexType stringArgumentType = new ComplexType();
		stringArgumentType.elements = new Element[] {rootPasswordMD5Element};
		compareRootPasswordMD5Element = new Element(compareRootPasswordMD5QName, stringArgumentType);
		// The compareRootPasswordMD5 response wraps a single boolean named return, which the call
		// reads back at index 0.
		Element resultElement = new Element(SyncWebServiceStub.returnQName, Type.BOOLEAN);
		ComplexType resultType = new ComplexType();
		resultType.elements = new Element[] {resultElement};
		compareRootPasswordMD5ResponseElement = new Element(compareRootPasswordMD5ResponseQName, resultType);
		SyncWebServiceStub.addedSafeElementsElement = new Element(addedSafeElementsQName, stringArgumentType);
		// An empty sequence. It serves as the response of addedSafeElements, modifiedSafeElements
		// and removedSafeElements, and as the request of the three get calls, which take no
		// arguments.
		ComplexType voidType = new ComplexType();
		voidType.elements = new Element[] {};
		SyncWebServiceStub.addedSafeElementsResponseElement = new Element(addedSafeElementsResponseQName, voidType);
		SyncWebServiceStub.modifiedSafeElementsElement = new Element(modifiedSafeElementsQName, stringArgumentType);
		SyncWebServiceStub.modifiedSafeElementsResponseElement = new Element(modifiedSafeElementsResponseQName, voidType);
		SyncWebServiceStub.removedSafeElementsElement = new Element(removedSafeElementsQName, stringArgumentType);
		SyncWebServiceStub.removedSafeElementsResponseElement = new Element(removedSafeElementsResponseQName, voidType);
		SyncWebServiceStub.getAddedSafeElementsElement = new Element(getAddedSafeElementsQName, voidType);
		Element addedSafeElementsResultElement = new Element(SyncWebServiceStub.returnQName, Type.STRING, 0, 1, false);
		// A single optional string named return, shared by the three get*Response elements.
		ComplexType stringResultType = new ComplexType();
		stringResultType.elements = new Element[] {addedSafeElementsResultElement};
		SyncWebServiceStub.getAddedSafeElementsResponseElement = new Element(getAddedSafeElementsResponseQName, stringResultType);
		SyncWebServiceStub.getModifiedSafeElementsElement = new Element(getModifiedSafeElementsQName, voidType);
		SyncWebServiceStub.getModifiedSafeElementsResponseElement = new Element(getModifiedSafeElementsResponseQName, stringResultType);
		SyncWebServiceStub.getRemovedSafeElementsElement = new Element(getRemovedSafeElementsQName, voidType);
		SyncWebServiceStub.getRemovedSafeElementsResponseElement = new Element(getRemovedSafeElementsResponseQName, stringResultType);
	}

	/**
	 * An existing name has its value replaced in place and the method returns; no duplicate entry
	 * is created.
	 */
	public final void _setProperty(String name, Object value) {
		int length = propertyNames.length;

		for (int i = 0; i < length; i++) {
			if (propertyNames[i].equals(name)) {
				propertyValues[i] = value;
				return;
				}
		}
		// An unknown name grows both arrays by one slot and appends the pair. For example, setting
		// a username on the initial one-entry arrays yields length 2, with the username at index
		// 1.
		String[] pns = new String[length + 1];
		System.arraycopy(propertyNames, 0, pns, 0, length);
		propertyNames = pns;
		Object[] pvs = new Object[length + 1];
		System.arraycopy(propertyValues, 0, pvs, 0, length);
		propertyValues = pvs;
		propertyNames[length] = name;
		propertyValues[length] = value;

	}

	/**
	 * Iterates the names array current at call time; a later _setProperty that grows the arrays
	 * installs new ones, which this iterator does not see.
	 */
	public final java.util.Iterator _getPropertyNames() {
		return java.util.Arrays.asList(propertyNames).iterator();
	}

	/**
	 * A stored value is returned first. Unset endpoint, username and password names report null,
	 * session maintenance reports false, and any other name throws JAXRPCException.
	 */
	public final Object _getProperty(String name) {
		for (int i = 0; i < (propertyNames.length); i++) {
			if (propertyNames[i].equals(name)) {
				return propertyValues[i];
			}
		}

		if ("javax.xml.rpc.service.endpoint.address".equals(name)
				|| "javax.xml.rpc.security.auth.username".equals(name)
				|| "javax.xml.rpc.security.auth.password".equals(name)) {
			return null;
		}
		else {
			if ("javax.xml.rpc.session.maintain".equals(name)) {
				return new Boolean(false);
			}
			else {
				throw new JAXRPCException("Stub does not recognize property: " + name);
			}
		}
	}

	/**
	 * Every stored pair is passed on as a string, so each stored value must be non-null because
	 * toString is called on it.
	 */
	private void configureOperation(Operation operation) {
		for (int i = 0; i < this.propertyNames.length; i++) {
			operation.setProperty(this.propertyNames[i], this.propertyValues[i].toString());
		}
	}

	/**
	 * Sends the string as arg0 and returns the boolean found at index 0 of the response's
	 * Object[].
	 */
	public final boolean compareRootPasswordMD5(String arg0)
			throws RemoteException {
		Object[] inputs = new Object[1];
		inputs[0] = arg0;

		Operation operation = Operation.newInstance(compareRootPasswordMD5QName, compareRootPasswordMD5Element, compareRootPasswordMD5ResponseElement);
		configureOperation(operation);
		// Each call sends an empty SOAPAction value.
		operation.setProperty("javax.xml.rpc.soap.http.soapaction.uri", "");

		try {
			Object value = operation.invoke(inputs);
			Object resultValue = ((Object[])value)[0];

			return ((Boolean)resultValue).booleanValue();
		}
		catch (JAXRPCException jre) {
			Throwable cause = jre.getLinkedCause();
			if (cause instanceof RemoteException) {
				throw (RemoteException)cause;
			}

			throw jre;
		}
	}

	public final AddedSafeElements addedSafeElements(String arg0)
			throws RemoteException {
		Object[] inputs = new Object[1];
		inputs[0] = arg0;

		Operation operation = Operation.newInstance(SyncWebServiceStub.addedSafeElementsQName, SyncWebServiceStub.addedSafeElementsElement, SyncWebServiceStub.addedSafeElementsResponseElement);
		configureOperation(operation);
		operation.setProperty("javax.xml.rpc.soap.http.soapaction.uri", "");

		try {
			Object value = operation.invoke(inputs);
			// The response element has no fields, so only its presence is used: null yields null,
			// and anything else yields a new, empty AddedSafeElements with nothing read from the
			// response.
			AddedSafeElements resultValue = value == null ? null : new AddedSafeElements();

			return resultValue;
		}
		catch (JAXRPCException jre) {
			Throwable cause = jre.getLinkedCause();
			if (cause instanceof RemoteException) {
				throw (RemoteException)cause;
			}

			throw jre;
		}
	}

	public final ModifiedSafeElements modifiedSafeElements(String arg0)
			throws RemoteException {
		Object[] inputs = new Object[1];
		inputs[0] = arg0;

		Operation operation = Operation.newInstance(SyncWebServiceStub.modifiedSafeElementsQName, SyncWebServiceStub.modifiedSafeElementsElement, SyncWebServiceStub.modifiedSafeElementsResponseElement);
		configureOperation(operation);
		operation.setProperty("javax.xml.rpc.soap.http.soapaction.uri", "");

		try {
			Object value = operation.invoke(inputs);
			// Same presence check as addedSafeElements: a non-null result gives a new, empty
			// ModifiedSafeElements.
			ModifiedSafeElements resultValue = value == null ? null : new ModifiedSafeElements();

			return resultValue;
		}
		catch (JAXRPCException jre) {
			Throwable cause = jre.getLinkedCause();
			if (cause instanceof RemoteException) {
				throw (RemoteException)cause;
			}

			throw jre;
		}
	}

	public final RemovedSafeElements removedSafeElements(String arg0)
			throws RemoteException {
		Object[] inputs = new Object[1];
		inputs[0] = arg0;

		Operation operation = Operation.newInstance(SyncWebServiceStub.removedSafeElementsQName, SyncWebServiceStub.removedSafeElementsElement, SyncWebServiceStub.removedSafeElementsResponseElement);
		configureOperation(operation);
		operation.setProperty("javax.xml.rpc.soap.http.soapaction.uri", "");

		try {
			Object value = operation.invoke(inputs);
			// Same presence check: a non-null result gives a new, empty RemovedSafeElements.
			RemovedSafeElements resultValue = value == null ? null : new RemovedSafeElements();

			return resultValue;
		}
		catch (JAXRPCException jre) {
			Throwable cause = jre.getLinkedCause();
			if (cause instanceof RemoteException) {
				throw (RemoteException)cause;
			}

			throw jre;
		}
	}

	public final String getAddedSafeElements()
			throws RemoteException {
		// No arguments, matching the empty request element.
		Object[] inputs = new Object[0];

		Operation operation = Operation.newInstance(SyncWebServiceStub.getAddedSafeElementsQName, SyncWebServiceStub.getAddedSafeElementsElement, SyncWebServiceStub.getAddedSafeElementsResponseElement);
		configureOperation(operation);
		operation.setProperty("javax.xml.rpc.soap.http.soapaction.uri", "");

		try {
			Object value = operation.invoke(inputs);
			// Index 0 holds the optional return string, which is passed back as invoke delivered
			// it.
			Object resultValue = ((Object[])value)[0];

			return (String)resultValue;
		}
		catch (JAXRPCException jre) {
			Throwable cause = jre.getLinkedCause();
			if (cause instanceof RemoteException) {
				throw (RemoteException)cause;
			}

			throw jre;
		}
	}

	public final String getModifiedSafeElements()
			throws RemoteException {
		Object[] inputs = new Object[0];

		Operation operation = Operation.newInstance(SyncWebServiceStub.getModifiedSafeElementsQName, SyncWebServiceStub.getModifiedSafeElementsElement, SyncWebServiceStub.getModifiedSafeElementsResponseElement);
		configureOperation(operation);
		operation.setProperty("javax.xml.rpc.soap.http.soapaction.uri", "");

		try {
			Object value = operation.invoke(inputs);
			// Unpacked the same way as in getAddedSafeElements.
			Object resultValue = ((Object[])value)[0];

			return (String)resultValue;
		}
		catch (JAXRPCException jre) {
			Throwable cause = jre.getLinkedCause();
			if (cause instanceof RemoteException) {
				throw (RemoteException)cause;
			}

			throw jre;
		}
	}

	public final String getRemovedSafeElements()
			throws RemoteException {
		Object[] inputs = new Object[0];

		Operation operation = Operation.newInstance(SyncWebServiceStub.getRemovedSafeElementsQName, SyncWebServiceStub.getRemovedSafeElementsElement, SyncWebServiceStub.getRemovedSafeElementsResponseElement);
		configureOperation(operation);
		operation.setProperty("javax.xml.rpc.soap.http.soapaction.uri", "");

		try {
			Object value = operation.invoke(inputs);
			// Unpacked the same way as in getAddedSafeElements.
			Object resultValue = ((Object[])value)[0];

			return (String)resultValue;
		}
		catch (JAXRPCException jre) {
			Throwable cause = jre.getLinkedCause();
			if (cause instanceof RemoteException) {
				throw (RemoteException)cause;
			}

			throw jre;
		}
	}
}
