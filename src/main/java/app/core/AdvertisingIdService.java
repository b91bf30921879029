/*
 * Binder interface with two remote calls, one returning a boolean given a default value and one
 * returning an id string; both can throw RemoteException.
 */
package app.core;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdvertisingIdService extends IInterface {
  boolean getEnabled(boolean defaultEnabled) throws RemoteException;

  String getId() throws RemoteException;
}
