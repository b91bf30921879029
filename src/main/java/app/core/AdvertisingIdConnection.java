/*
 * Hands the advertising id service binder from the connection callback to a waiting thread through
 * a blocking queue. onServiceConnected enqueues the binder, and getBinder blocks until one is
 * there and may be called only once per connection.
 */
package app.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.unity3d.ads.android.data.UnityAdsAdvertisingId;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Service connection that hands over the advertising id service binder once connected.
 */
public final class AdvertisingIdConnection implements ServiceConnection
{
    final UnityAdsAdvertisingId advertisingId;

    /**
     * Unbounded LinkedBlockingQueue, so put in onServiceConnected does not wait for a consumer.
     */
    private final BlockingQueue<IBinder> binderQueue;
    /**
     * Set by the first getBinder call, so a second call throws IllegalStateException.
     */
    boolean binderTaken;

    private AdvertisingIdConnection(UnityAdsAdvertisingId advertisingId)
    {
        this.advertisingId = advertisingId;
        binderTaken = false;
        binderQueue = new LinkedBlockingQueue<IBinder>();
    }

    /**
     * The byte parameter is ignored; this is the public way to build the connection.
     */
    public AdvertisingIdConnection(UnityAdsAdvertisingId advertisingId, byte unused)
    {
        this(advertisingId);
    }

    @Override
    public void onServiceConnected(ComponentName componentname, IBinder binder)
    {
        try
        {
            binderQueue.put(binder);
        }
        catch (InterruptedException ee)
        {
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentname)
    {
    }

    /**
     * Blocks until onServiceConnected has queued a binder, so calling it on the thread that
     * delivers that callback would wait forever.
     */
    public IBinder getBinder() throws InterruptedException
    {
        if (binderTaken)
        {
            throw new IllegalStateException();
        } else
        {
            binderTaken = true;
            return binderQueue.take();
        }
    }


}
