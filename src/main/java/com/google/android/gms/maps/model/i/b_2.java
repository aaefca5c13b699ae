package com.google.android.gms.maps.model.i;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface b_2 extends IInterface
{
	public abstract com.google.android.gms.b.c_2 z(int paramInt)
			throws RemoteException;

	public static abstract class a_2 extends Binder
	implements b_2
	{
		/**
		 * Null gives null. A local object with this descriptor is returned directly; otherwise the
		 * binder gets a proxy.
		 */
		public static b_2 M(IBinder paramIBinder)
		{
			if (paramIBinder == null)
				return null;
			IInterface localIInterface = paramIBinder
					.queryLocalInterface("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
			if ((localIInterface != null)
					&& ((localIInterface instanceof b_2)))
				return (b_2)localIInterface;
			return (b_2)new a_3(paramIBinder);
		}

		private static class a_3
		implements b_2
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

			public com.google.android.gms.b.c_2 z(int paramInt)
					throws RemoteException
					{
				Parcel localParcel1 = Parcel.obtain();
				Parcel localParcel2 = Parcel.obtain();
				try
				{
					localParcel1
					.writeInterfaceToken("com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate");
					// The int goes after the token, in the order the remote side reads it.
					localParcel1.writeInt(paramInt);
					this.a.transact(1, localParcel1, localParcel2, 0);
					// Surfaces a remote exception before the reply binder is read.
					localParcel2.readException();
					// The reply carries a binder, which is handed to that type's own M to get an
					// interface.
					com.google.android.gms.b.c_2 localc_2 = com.google.android.gms.b.c_2.a_2.M(localParcel2
							.readStrongBinder());
					return localc_2;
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
