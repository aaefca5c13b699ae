/*
 * Gives callers a binder interface whose one call turns a drawable resource id into a wrapped
 * object. Stub.asInterface returns the object itself when the binder is local and registered under
 * this descriptor, and otherwise returns a Proxy. The Proxy packs the call into a Parcel, sends it
 * with transact and unpacks the reply. The interface token written first must match the descriptor
 * the receiving side expects.
 */
package com.google.android.gms.maps.model.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface IBitmapDescriptorFactoryDelegate extends IInterface
{
	public abstract IObjectWrapper fromResource(int resourceId)
			throws RemoteException;

	public static abstract class Stub extends Binder
	implements IBitmapDescriptorFactoryDelegate
	{
		public static IBitmapDescriptorFactoryDelegate asInterface(IBinder binder)
		{
			// A null binder gives null, not a Proxy, so callers must check the result.
			if (binder == null)
				return null;
			IInterface local = binder
					.queryLocalInterface("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
			if ((local != null)
					&& ((local instanceof IBitmapDescriptorFactoryDelegate)))
				return (IBitmapDescriptorFactoryDelegate)local;
			return new Proxy(binder);
		}

		private static class Proxy
		implements IBitmapDescriptorFactoryDelegate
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

			public IObjectWrapper fromResource(int resourceId)
					throws RemoteException
					{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data
					.writeInterfaceToken("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
					data.writeInt(resourceId);
					// Flags 0 make this a blocking two-way call, so the reply is filled before
					// transact returns.
					this.remote.transact(1, data, reply, 0);
					reply.readException();
					// The reply carries a binder, which is handed to that type's own asInterface to get
					// an interface.
					return IObjectWrapper.Stub.asInterface(reply
							.readStrongBinder());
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
