package com.google.android.gms.maps.model.i;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface c_2 extends IInterface
{
  public abstract void k()
    throws RemoteException;

  public abstract boolean D(c_2 paramIMarkerDelegate)
    throws RemoteException;

  public abstract int f()
    throws RemoteException;

  public static abstract class a_2 extends Binder
    implements c_2
  {
    public static c_2 M(IBinder paramIBinder)
    {
      if (paramIBinder == null)
        return null;
      // The descriptor must match the one written as the interface token in each call below.
      IInterface localIInterface = paramIBinder.queryLocalInterface("com.google.android.gms.maps.model.internal.IMarkerDelegate");
      if ((localIInterface != null) && ((localIInterface instanceof c_2)))
        return (c_2)localIInterface;
      return new a_3(paramIBinder);
    }

    private static class a_3
      implements c_2
    {
      private IBinder a;

      a_3(IBinder paramIBinder)
      {
        this.a = paramIBinder;
      }

      public IBinder asBinder()
      {
        return this.a;
      }

      /**
       * Sends only the token and reads no result, but readException still surfaces a remote
       * failure.
       */
      public void k()
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.google.android.gms.maps.model.internal.IMarkerDelegate");
          this.a.transact(11, localParcel1, localParcel2, 0);
          localParcel2.readException();
          return;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      public boolean D(c_2 paramIMarkerDelegate)
        throws RemoteException
      {
        boolean z = false;
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.google.android.gms.maps.model.internal.IMarkerDelegate");
          // A null delegate is sent as a null binder.
          IBinder localIBinder = null;
          if (paramIMarkerDelegate != null)
            localIBinder = paramIMarkerDelegate.asBinder();
          localParcel1.writeStrongBinder(localIBinder);
          // These codes are numbered for this descriptor. a_2 uses 16 for a different method, so
          // codes can't be copied between interfaces.
          this.a.transact(16, localParcel1, localParcel2, 0);
          localParcel2.readException();
          int i = localParcel2.readInt();
          // Any nonzero int is read as true.
          if (i != 0)
            z = true;
          return z;
        }
        finally
        {
          // Parcels go back to the pool on every path, including a thrown RemoteException.
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }

      public int f()
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.google.android.gms.maps.model.internal.IMarkerDelegate");
          // The result is the raw int from the reply, with no conversion.
          this.a.transact(17, localParcel1, localParcel2, 0);
          localParcel2.readException();
          int i = localParcel2.readInt();
          return i;
        }
        finally
        {
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
    }
  }
}
