/*
 * Started service that tracks whether the app is running. Starting it marks the app alive. When
 * the user removes the task from recents, it marks the app not alive, sends status "4" through
 * MyApplicationClass, stops CallService and ends itself.
 */
package ixreto.com.balu.Utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import ixreto.com.balu.videotest.fragments.CallService;

public class OnClearFromRecentService extends android.app.Service
{
    MyApplicationClass appState = null;

    /**
     * Returns null, so the service cannot be bound and only runs when started.
     */
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Log.e("ClearFromRecentService", "Service Started");
        MyApplicationClass.ThoesTheAppIsAlive=true;

        // With START_NOT_STICKY the system does not recreate the service after killing it, so only
        // explicit starts set the alive flag.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent)
    {

        MyApplicationClass.ThoesTheAppIsAlive=false;
        Log.e("ClearFromRecentService", "END");
        MyApplicationClass.changeStatus("4");
        try
        {
            // Any failure while stopping the call service is ignored, so stopSelf still runs.
            CallService.stop();

        }catch (Exception e){}
        stopSelf();
    }
}
