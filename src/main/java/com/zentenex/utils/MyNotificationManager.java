/*
 * Process-wide helper that shows an ongoing notification leading back to the current Activity, and
 * sends the user to the home screen when a phone-state broadcast arrives. getInstance keeps one
 * instance and retargets it whenever a different Activity is passed, so the notification and
 * receiver calls act on whichever Activity called last. Register and unregister the phone receiver
 * from the same Activity, since both use the current context.
 */
package com.zentenex.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zentenex.mrjack.R;

/**
 * 消息通知管理器
 * */
public class MyNotificationManager {

    public static MyNotificationManager instance = null;
    private NotificationManager mNotificationManager;
    private Notification notifyDetails;
    private Activity context;
    private static final String title = "猜猜我是谁";
    private static final String msg = "单击回到游戏中...";
    /**
     * Static counter; the first instance takes id 10000 and bumps it.
     */
    private static int notificationId_base = 10000;
    private int currentNotificationId;
    /**
     * Last Activity handed to getInstance, compared by reference to detect a switch.
     */
    private static Activity activity = null;
    private IntentFilter filter;
    private IncomingCallReceiver receiver;

    private MyNotificationManager(Activity context){
        filter = new IntentFilter("android.intent.action.PHONE_STATE");
        receiver = new IncomingCallReceiver();
        this.context = context;
        currentNotificationId = notificationId_base++;
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notifyDetails = new Notification(R.drawable.ic_launcher, title, System.currentTimeMillis());
    }

    public static MyNotificationManager getInstance(Activity context) {
        if(instance == null){
            activity = context;
            instance = new MyNotificationManager(context);
        }
        else if(context != activity){
            activity = context;
            instance.setContext(activity);
        }

        return instance;
    }

    public void clearNotificationMark(){
        mNotificationManager.cancel(currentNotificationId);
    }

    /**
     * The intent names the current context's class, so tapping the notification returns to that
     * Activity; clearNotificationMark removes it.
     */
    public void onUserLeaveHint(){
        Intent intent = new Intent();
        intent.setClass(context, context.getClass());
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
        notifyDetails.setLatestEventInfo(context, title, msg, contentIntent);
        // Assignment replaces any flags set earlier.
        notifyDetails.flags = Notification.FLAG_ONGOING_EVENT;

        mNotificationManager.notify(currentNotificationId, notifyDetails);
    }

    /**
     * Registers for phone state broadcasts on the current context; unregisterPhoneReceiver
     * releases it when that Activity is destroyed.
     */
    public void resigterPhoneReceiver(){
        context.registerReceiver(receiver, filter);
    }

    public void unregisterPhoneReceiver(){
        // Also fails silently when registration happened on another Activity before getInstance
        // switched the context.
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // 该Activity未注册过(游戏尚未载入)
        }
    }

    public void setContext(Activity context){
        this.context = context;
    }

    /**
     * Starts the home screen in a new task on every phone-state broadcast, without reading the
     * call state carried in the intent.
     */
    private class IncomingCallReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }
}
