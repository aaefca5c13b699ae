package com.google.android.gms.maps.model.i;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BinderProxyTest {
    private static final String P = "com.google.android.gms.maps.model.internal.";

    // a remote end: checks the token, records codes and the argument, replies with the code (or a binder)
    static class Remote extends Binder {
        final String d;
        final List<Integer> codes = new ArrayList<>();
        final IBinder out = new Binder();
        Object arg;

        Remote(String d) { this.d = d; }

        @Override
        protected boolean onTransact(int code, Parcel in, Parcel reply, int flags) {
            in.enforceInterface(d);
            codes.add(code);
            reply.writeNoException();
            if (d.endsWith("FactoryDelegate")) {
                arg = in.readInt();
                reply.writeStrongBinder(out);
            } else {
                if (in.dataAvail() > 0) arg = in.readStrongBinder();
                reply.writeInt(code);
            }
            return true;
        }
    }

    // IPolylineDelegate: q is code 15 carrying the other's binder, f is 16; null and local binders
    @Test
    public void polyline() throws Exception {
        Remote r = new Remote(P + "IPolylineDelegate");
        a_2 p = a_2.a_3.M(r);
        Binder o = new Binder();
        assertTrue(p.q(a_2.a_3.M(o)));
        assertSame(o, r.arg);
        assertEquals(16, p.f());
        assertEquals(Arrays.asList(15, 16), r.codes);
        assertNull(a_2.a_3.M(null));
        Binder l = new Binder();
        l.attachInterface(p, P + "IPolylineDelegate");
        assertSame(p, a_2.a_3.M(l));
    }

    // IBitmapDescriptorFactoryDelegate: z is code 1 with its int; the reply binder comes back wrapped
    @Test
    public void bitmapFactory() throws Exception {
        Remote r = new Remote(P + "IBitmapDescriptorFactoryDelegate");
        b_2 p = b_2.a_2.M(r);
        assertSame(r.out, p.z(7).asBinder());
        assertEquals(7, r.arg);
        assertEquals(Arrays.asList(1), r.codes);
        assertNull(b_2.a_2.M(null));
        Binder l = new Binder();
        l.attachInterface(p, P + "IBitmapDescriptorFactoryDelegate");
        assertSame(p, b_2.a_2.M(l));
    }

    // IMarkerDelegate: k is 11, D is 16 carrying the other's binder, f is 17
    @Test
    public void marker() throws Exception {
        Remote r = new Remote(P + "IMarkerDelegate");
        c_2 p = c_2.a_2.M(r);
        Binder o = new Binder();
        p.k();
        assertTrue(p.D(c_2.a_2.M(o)));
        assertSame(o, r.arg);
        assertEquals(17, p.f());
        assertEquals(Arrays.asList(11, 16, 17), r.codes);
        assertNull(c_2.a_2.M(null));
        Binder l = new Binder();
        l.attachInterface(p, P + "IMarkerDelegate");
        assertSame(p, c_2.a_2.M(l));
    }
}
