/*
 * Declares three remote calls on a map marker: showing its info window, comparing it with another
 * marker and getting a hash. Stub.asInterface returns either the local object or a Proxy around
 * the binder. Each Proxy method keeps the same order: write the descriptor token, write any
 * arguments, transact with its own code, call readException, then read the result. Both Parcels
 * are recycled in finally.
 */
package com.google.android.gms.maps.model.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface IMarkerDelegate extends IInterface
{
  public abstract void showInfoWindow()
    throws RemoteException;

  public abstract boolean equalsRemote(IMarkerDelegate other)
    throws RemoteException;

  public abstract int hashCodeRemote()
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements IMarkerDelegate
  {
    public static IMarkerDelegate asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IMarkerDelegate");
      if ((local != null) && ((local instanceof IMarkerDelegate)))
        return (IMarkerDelegate)local;
      return new Proxy(binder);
    }

    private static class Proxy
      implements IMarkerDelegate
    {
      /**
       * This binder is the Proxy's only state. asBinder hands it out, which is how another marker
       * is passed by reference in equalsRemote.
       */
      private IBinder remote;

      Proxy(IBinder binder)
      {
        this.remote = binder;
      }

      public IBinder asBinder()
      {
        return this.remote;
      }

      public void showInfoWindow()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.google.android.gms.maps.model.internal.IMarkerDelegate");
          this.remote.transact(11, data, reply, 0);
          // A call with no result still reads the reply, so an exception raised on the remote side
          // is rethrown here.
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean equalsRemote(IMarkerDelegate other)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.google.android.gms.maps.model.internal.IMarkerDelegate");
          // A null marker is sent as a null binder instead of failing here.
          data.writeStrongBinder(other != null ? other.asBinder() : null);
          // These codes are numbered for this descriptor. IPolylineDelegate uses 16 for a different
          // method, so codes can't be copied between interfaces.
          this.remote.transact(16, data, reply, 0);
          reply.readException();
          // The boolean travels as an int, and any nonzero value counts as true.
          return reply.readInt() != 0;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public int hashCodeRemote()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.google.android.gms.maps.model.internal.IMarkerDelegate");
          this.remote.transact(17, data, reply, 0);
          reply.readException();
          return reply.readInt();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
