/*
 * A remote interface in which every method can throw RemoteException, so each caller must handle a
 * failed call. Three methods take a String and return an empty result type. Three take no argument
 * and return a String.
 */
package unnamed;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The synchronization web service of the desktop peer.
 */
public interface SyncWebService extends Remote {
    boolean compareRootPasswordMD5(String arg0) throws RemoteException;

    AddedSafeElements addedSafeElements(String arg0) throws RemoteException;

    ModifiedSafeElements modifiedSafeElements(String arg0) throws RemoteException;

    RemovedSafeElements removedSafeElements(String arg0) throws RemoteException;

    String getAddedSafeElements() throws RemoteException;

    String getModifiedSafeElements() throws RemoteException;

    String getRemovedSafeElements() throws RemoteException;
}
