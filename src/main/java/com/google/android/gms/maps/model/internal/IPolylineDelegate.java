/*
 * Declares remote equality and hash calls for a map polyline. Stub.asInterface returns the local
 * object when the binder is registered in this process under this descriptor, and a Proxy
 * otherwise. The Proxy marshals each call into a Parcel, transacts synchronously and reads any
 * remote exception before the result.
 */
package com.google.android.gms.maps.model.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPolylineDelegate extends IInterface
{
	public abstract boolean equalsRemote(IPolylineDelegate other)
			throws RemoteException;

	public abstract int hashCodeRemote() throws RemoteException;

	public static abstract class Stub extends Binder
	implements IPolylineDelegate
	{
		public static IPolylineDelegate asInterface(IBinder binder)
		{
			if (binder == null)
				return null;
			IInterface local = binder
					.queryLocalInterface("com.google.android.gms.maps.model.internal.IPolylineDelegate");
			if ((local != null)
					&& ((local instanceof IPolylineDelegate)))
				return (IPolylineDelegate)local;
			return new Proxy(binder);
		}

		private static class Proxy
		implements IPolylineDelegate
		{
			private IBinder remote;

			Proxy(IBinder binder)
			{
				this.remote = binder;
			}

			public IBinder asBinder()
			{
				return this.remote;
			}

			public boolean equalsRemote(IPolylineDelegate other)
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data
					.writeInterfaceToken("com.google.android.gms.maps.model.internal.IPolylineDelegate");
					// Passes the other polyline by its binder, or a null binder when other is
					// null.
					data.writeStrongBinder(other != null ? other.asBinder() : null);
					this.remote.transact(15, data, reply, 0);
					reply.readException();
					// Nonzero from the remote side means equal, and zero means not equal.
					return reply.readInt() != 0;
				}
				finally
				{
					// Recycling in finally returns both Parcels to the pool even when transact or
					// readException throws.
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
					data
					.writeInterfaceToken("com.google.android.gms.maps.model.internal.IPolylineDelegate");
					this.remote.transact(16, data, reply, 0);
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
