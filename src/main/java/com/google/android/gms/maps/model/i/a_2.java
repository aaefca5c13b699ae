package com.google.android.gms.maps.model.i;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface a_2 extends IInterface
{
	/**
	 * The argument travels as its binder, so a null delegate is sent as a null binder rather than
	 * rejected.
	 */
	public abstract boolean q(a_2 paramIPolylineDelegate)
			throws RemoteException;

	public abstract int f() throws RemoteException;

	public static abstract class a_3 extends Binder
	implements a_2
	{
		/**
		 * A null binder gives null. A binder in this process returns its own object, and any other
		 * binder is wrapped in the proxy below.
		 */
		public static a_2 M(IBinder paramIBinder)
		{
			if (paramIBinder == null)
				return null;
			IInterface localIInterface = paramIBinder
					.queryLocalInterface("com.google.android.gms.maps.model.internal.IPolylineDelegate");
			if ((localIInterface != null)
					&& ((localIInterface instanceof a_2)))
				return (a_2)localIInterface;
			return (a_2)new a_4(paramIBinder);
		}

		private static class a_4
		implements a_2
		{
			private IBinder a;

			a_4(IBinder paramIBinder)
			{
				this.a = paramIBinder;
			}

			public IBinder asBinder()
			{
				return this.a;
			}

			public boolean q(a_2 paramIPolylineDelegate)
					throws RemoteException
			{
				boolean bool = false;
				Parcel localParcel1 = Parcel.obtain();
				Parcel localParcel2 = Parcel.obtain();
				try
				{
					localParcel1
					.writeInterfaceToken("com.google.android.gms.maps.model.internal.IPolylineDelegate");
					IBinder localIBinder = null;
					if (paramIPolylineDelegate != null)
						localIBinder = paramIPolylineDelegate.asBinder();
					localParcel1.writeStrongBinder(localIBinder);
					// The token and code 15 must match what the remote side expects for this call.
					// Flag 0 makes it a blocking two-way call.
					this.a.transact(15, localParcel1, localParcel2, 0);
					// Rethrows an exception written by the remote side. It has to run before the
					// result is read.
					localParcel2.readException();
					int i = localParcel2.readInt();
					// The boolean arrives as an int, and any nonzero value counts as true.
					if (i != 0)
						bool = true;
					return bool;
				}
				finally
				{
					// Both parcels are recycled even when transact or readException throws.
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
					localParcel1
					.writeInterfaceToken("com.google.android.gms.maps.model.internal.IPolylineDelegate");
					this.a.transact(16, localParcel1, localParcel2, 0);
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
