// Stand-in for the GeTui push SDK (com.igexin.sdk), which no reachable registry serves: a plain stand-in for a push
// service written from this app's calls. The app's receiver of push events: PushManager starts the registered one with
// an intent saying what happened, and onStartCommand hands the client id, the message or the command result to it.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;

public abstract class GTIntentService extends Service {
    /** the extra that says what happened: one of the EVENT_ values */
    static final String EXTRA_EVENT = "igexin.event";
    static final int EVENT_CLIENT_ID = 1;
    static final int EVENT_MESSAGE = 2;
    static final int EVENT_COMMAND = 3;

    public GTIntentService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            switch (intent.getIntExtra(EXTRA_EVENT, 0)) {
                case EVENT_CLIENT_ID:
                    onReceiveClientId(this, intent.getStringExtra("clientid"));
                    break;
                case EVENT_MESSAGE:
                    onReceiveMessageData(this, new GTTransmitMessage(intent.getStringExtra("appid"), intent.getStringExtra("taskid"),
                            intent.getStringExtra("messageid"), intent.getByteArrayExtra("payload"), intent.getStringExtra("pkg"),
                            intent.getStringExtra("clientid")));
                    break;
                case EVENT_COMMAND:
                    int action = intent.getIntExtra("action", 0);
                    GTCmdMessage cmd;
                    if (action == SetTagCmdMessage.ACTION) {
                        cmd = new SetTagCmdMessage(intent.getStringExtra("sn"), intent.getStringExtra("code"));
                    } else if (action == FeedbackCmdMessage.ACTION) {
                        cmd = new FeedbackCmdMessage(intent.getStringExtra("appid"), intent.getStringExtra("taskid"),
                                intent.getStringExtra("actionid"), intent.getStringExtra("result"), intent.getLongExtra("timestamp", 0),
                                intent.getStringExtra("clientid"));
                    } else {
                        cmd = new GTCmdMessage(action);
                    }
                    onReceiveCommandResult(this, cmd);
                    break;
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);
}
