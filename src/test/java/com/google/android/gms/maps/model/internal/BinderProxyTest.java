/*
 * Runs the three binder proxies against an in-process Binder acting as the remote side and checks
 * the transaction code each method sends, the argument it writes and how its reply is decoded.
 * Each test also checks that asInterface turns null into null and returns an attached local object
 * unchanged.
 */
package com.google.android.gms.maps.model.internal;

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
    /**
     * Joined with each interface's simple name, this gives the descriptor the proxies write as
     * their token.
     */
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
            // enforceInterface throws SecurityException when the token differs from d, so a proxy
            // writing the wrong descriptor fails the call.
            in.enforceInterface(d);
            codes.add(code);
            reply.writeNoException();
            // The factory call carries an int and expects a binder back; the other interfaces
            // carry at most one binder and expect an int.
            if (d.endsWith("FactoryDelegate")) {
                arg = in.readInt();
                reply.writeStrongBinder(out);
            } else {
                // A call with only a token leaves no data, so arg keeps its earlier value;
                // showInfoWindow and hashCodeRemote do not overwrite it.
                if (in.dataAvail() > 0) arg = in.readStrongBinder();
                // Echoing the code makes equalsRemote read nonzero, hence true, and makes
                // hashCodeRemote return its own code: 16 for the polyline, 17 for the marker.
                reply.writeInt(code);
            }
            return true;
        }
    }

    // IPolylineDelegate: equalsRemote is code 15 carrying the other's binder, hashCodeRemote is 16;
    // null and local binders
    @Test
    public void polyline() throws Exception {
        Remote r = new Remote(P + "IPolylineDelegate");
        IPolylineDelegate p = IPolylineDelegate.Stub.asInterface(r);
        Binder o = new Binder();
        // A plain Binder has no local interface, so asInterface wraps o in a proxy whose asBinder
        // gives o back as the argument.
        assertTrue(p.equalsRemote(IPolylineDelegate.Stub.asInterface(o)));
        assertSame(o, r.arg);
        assertEquals(16, p.hashCodeRemote());
        assertEquals(Arrays.asList(15, 16), r.codes);
        assertNull(IPolylineDelegate.Stub.asInterface(null));
        Binder l = new Binder();
        // Attaching p under the descriptor makes queryLocalInterface return it, so asInterface
        // skips the proxy.
        l.attachInterface(p, P + "IPolylineDelegate");
        assertSame(p, IPolylineDelegate.Stub.asInterface(l));
    }

    // IBitmapDescriptorFactoryDelegate: fromResource is code 1 with its int; the reply binder comes
    // back wrapped
    @Test
    public void bitmapFactory() throws Exception {
        Remote r = new Remote(P + "IBitmapDescriptorFactoryDelegate");
        IBitmapDescriptorFactoryDelegate p = IBitmapDescriptorFactoryDelegate.Stub.asInterface(r);
        // The wrapper returned by fromResource must give back the very binder the remote wrote.
        assertSame(r.out, p.fromResource(7).asBinder());
        assertEquals(7, r.arg);
        assertEquals(Arrays.asList(1), r.codes);
        assertNull(IBitmapDescriptorFactoryDelegate.Stub.asInterface(null));
        Binder l = new Binder();
        l.attachInterface(p, P + "IBitmapDescriptorFactoryDelegate");
        assertSame(p, IBitmapDescriptorFactoryDelegate.Stub.asInterface(l));
    }

    // IMarkerDelegate: showInfoWindow is 11, equalsRemote is 16 carrying the other's binder,
    // hashCodeRemote is 17
    @Test
    public void marker() throws Exception {
        Remote r = new Remote(P + "IMarkerDelegate");
        IMarkerDelegate p = IMarkerDelegate.Stub.asInterface(r);
        Binder o = new Binder();
        p.showInfoWindow();
        assertTrue(p.equalsRemote(IMarkerDelegate.Stub.asInterface(o)));
        assertSame(o, r.arg);
        assertEquals(17, p.hashCodeRemote());
        // The recorded order shows that each call made exactly one transaction.
        assertEquals(Arrays.asList(11, 16, 17), r.codes);
        assertNull(IMarkerDelegate.Stub.asInterface(null));
        Binder l = new Binder();
        l.attachInterface(p, P + "IMarkerDelegate");
        assertSame(p, IMarkerDelegate.Stub.asInterface(l));
    }
}
