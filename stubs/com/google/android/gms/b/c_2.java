package com.google.android.gms.b;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

// Stand-in for Play services' object wrapper interface that maps.model.i.b_2 reads replies into.
public interface c_2 extends IInterface {

    public static abstract class a_2 extends Binder implements c_2 {

        public static c_2 M(IBinder binder) {
            if (binder == null)
                return null;
            IInterface local = binder.queryLocalInterface("com.google.android.gms.b.c_2");
            if (local != null && local instanceof c_2)
                return (c_2) local;
            return new Proxy(binder);
        }

        private static class Proxy implements c_2 {
            private final IBinder binder;

            Proxy(IBinder binder) {
                this.binder = binder;
            }

            public IBinder asBinder() {
                return binder;
            }
        }
    }
}
