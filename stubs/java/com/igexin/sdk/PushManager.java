// Stand-in for the GeTui push SDK (com.igexin.sdk), which no reachable registry serves: a plain stand-in for a push
// service written from this app's calls. It keeps what the app registers, gives the app a client id, and hands
// messages and command results to the registered GTIntentService as the push service would: it starts that service
// (context.startService) with extras saying what happened.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.SetTagCmdMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PushManager {
    private static PushManager instance;

    private Context context;
    private Class<?> userPushService;
    private Class<? extends GTIntentService> intentServiceClass;
    private String clientId;
    private final List<FeedbackCmdMessage> feedbackMessages = new ArrayList<>();

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /** starts the push client; the client id reaches the registered GTIntentService (now or once it is registered) */
    public void initialize(Context ctx, Class userPushService) {
        context = ctx.getApplicationContext();
        this.userPushService = userPushService;
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        sendClientId();
    }

    public void registerPushIntentService(Context ctx, Class<? extends GTIntentService> serviceClass) {
        context = ctx.getApplicationContext();
        intentServiceClass = serviceClass;
        sendClientId();
    }

    /** a receipt for a message; its result comes back as a FeedbackCmdMessage (action 10006) */
    public boolean sendFeedbackMessage(Context ctx, String taskId, String messageId, int actionId) {
        FeedbackCmdMessage msg = new FeedbackCmdMessage(ctx.getPackageName(), taskId, String.valueOf(actionId), "ok",
                System.currentTimeMillis(), clientId);
        feedbackMessages.add(msg);
        commandResult(msg);
        return true;
    }

    /** the push server's side: a pass-through message for this app reaches the registered GTIntentService */
    public void deliver(Context ctx, String taskId, String messageId, byte[] payload) {
        Intent intent = event(GTIntentService.EVENT_MESSAGE);
        if (intent != null) {
            context.startService(intent.putExtra("appid", ctx.getPackageName()).putExtra("taskid", taskId)
                    .putExtra("messageid", messageId).putExtra("payload", payload).putExtra("pkg", ctx.getPackageName())
                    .putExtra("clientid", clientId));
        }
    }

    /** the push service's side: the result of a command (set-tag, feedback) reaches the registered GTIntentService */
    public void commandResult(GTCmdMessage msg) {
        Intent intent = event(GTIntentService.EVENT_COMMAND);
        if (intent == null) {
            return;
        }
        intent.putExtra("action", msg.getAction());
        if (msg instanceof SetTagCmdMessage) {
            intent.putExtra("sn", ((SetTagCmdMessage) msg).getSn()).putExtra("code", ((SetTagCmdMessage) msg).getCode());
        } else if (msg instanceof FeedbackCmdMessage) {
            FeedbackCmdMessage f = (FeedbackCmdMessage) msg;
            intent.putExtra("appid", f.getAppid()).putExtra("taskid", f.getTaskId()).putExtra("actionid", f.getActionId())
                    .putExtra("result", f.getResult()).putExtra("timestamp", f.getTimeStamp()).putExtra("clientid", f.getClientId());
        }
        context.startService(intent);
    }

    /** the receipts sent so far */
    public List<FeedbackCmdMessage> getFeedbackMessages() {
        return feedbackMessages;
    }

    private void sendClientId() {
        Intent intent = clientId == null ? null : event(GTIntentService.EVENT_CLIENT_ID);
        if (intent != null) {
            context.startService(intent.putExtra("clientid", clientId));
        }
    }

    /** an intent that starts the registered GTIntentService with what happened, or null before one is registered */
    private Intent event(int event) {
        if (intentServiceClass == null || context == null) {
            return null;
        }
        return new Intent(context, intentServiceClass).putExtra(GTIntentService.EXTRA_EVENT, event);
    }
}
