/*
 * Robolectric test that binds a fake advertising-id Binder through the shadow application and
 * takes its IBinder from AdvertisingIdConnection on a worker thread. It then reads the id and the
 * enabled flag through AdvertisingIdServiceProxy. It checks that the parcel values make the round
 * trip and that the connection hands out its binder only once.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import com.unity3d.ads.android.data.UnityAdsAdvertisingId;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingIdTest {
	/** Stands in for the advertising-id service: code 1 answers the id, code 2 the flag. */
	static class IdService extends Binder {
		/**
		 * Stays -1 until a code 2 call arrives, so the test can tell the flag argument was really
		 * sent.
		 */
		int askedFlag = -1;

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
			// enforceInterface throws unless the caller wrote this exact descriptor first, so a
			// proxy using a different token fails the test.
			data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
			if (code == 1) {
				// Replies start with the no-exception header, then the value, in the order the
				// reading side expects.
				reply.writeNoException();
				reply.writeString("ad-id-42");
				return true;
			}
			if (code == 2) {
				askedFlag = data.readInt();
				reply.writeNoException();
				// Writing 1 is what the proxy must read back as true.
				reply.writeInt(1);
				return true;
			}
			// Any other code returns false, which reports an unknown transaction.
			return false;
		}
	}

	@Test
	public void idAndFlagComeBackFromTheBoundService() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		IdService service = new IdService();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName("com.google.android.gms", "AdvertisingIdService"), service);
		AdvertisingIdConnection connection = new AdvertisingIdConnection(new UnityAdsAdvertisingId(), (byte) 0);
		// getBinder blocks until connected, so it runs off the main thread.
		FutureTask<IBinder> taken = new FutureTask<>(connection::getBinder);
		// The worker thread waits in getBinder while the main thread binds, so the two cannot
		// deadlock.
		new Thread(taken).start();

		Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START")
				.setPackage("com.google.android.gms");
		// bindService only queues the connection; idling the main looper delivers it, which
		// releases the waiting getBinder.
		assertTrue(app.bindService(intent, connection, Context.BIND_AUTO_CREATE));
		shadowOf(Looper.getMainLooper()).idle();
		// The 5 second limit makes the test fail instead of hanging if the binder never arrives.
		AdvertisingIdServiceProxy proxy = new AdvertisingIdServiceProxy(taken.get(5, TimeUnit.SECONDS));

		assertEquals("ad-id-42", proxy.getId());
		assertTrue(proxy.getEnabled(true));
		// The proxy sent getEnabled's true as the int 1.
		assertEquals(1, service.askedFlag);
		// A second getBinder throws, so the connection gives its binder out only once.
		assertThrows(IllegalStateException.class, connection::getBinder);
	}
}
