/*
 * Calls the advertising id service over a raw binder without generated stubs. Each method fills a
 * pooled Parcel with the interface token and its arguments, sends a numbered transaction through
 * the wrapped binder, rethrows any remote exception and decodes the reply.
 */
package app.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder proxy for the Google Play advertising id service.
 */
public final class AdvertisingIdServiceProxy implements AdvertisingIdService
{
    private IBinder binder;

    public AdvertisingIdServiceProxy(IBinder binder)
    {
        this.binder = binder;
    }

    @Override
    public final IBinder asBinder()
    {
        return binder;
    }

    @Override
    public final String getId() throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel result = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            // Flags 0 make a synchronous call, so the reply parcel is filled by the time transact
            // returns.
            binder.transact(1, data, result, 0);
            // Rethrows an exception written by the service before any reply value is read.
            result.readException();
            return result.readString();
        }
        finally
        {
            // Both parcels go back to the pool whether the call returned or threw.
            result.recycle();
            data.recycle();
        }
    }

    @Override
    public final boolean getEnabled(boolean flag) throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel result = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            // Booleans travel as an int, 1 for true and 0 for false; the reply at the return is
            // decoded the same way.
            data.writeInt(flag ? 1 : 0);
            binder.transact(2, data, result, 0);
            result.readException();
            return 0 != result.readInt();
        }
        finally
        {
            result.recycle();
            data.recycle();
        }
    }
}
