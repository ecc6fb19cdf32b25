// Stand-in for the GeTui push SDK (com.igexin.sdk), which no reachable registry serves: a plain stand-in for a push
// service written from this app's calls. It keeps what the app registers, gives the app a client id, and hands
// messages and command results to the registered GTIntentService as the push service would.
package com.igexin.sdk;

import android.content.Context;

import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PushManager {
    private static PushManager instance;

    private Context context;
    private Class<?> userPushService;
    private Class<? extends GTIntentService> intentServiceClass;
    private GTIntentService intentService;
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
        if (context == null) {
            context = ctx.getApplicationContext();
        }
        intentServiceClass = serviceClass;
        intentService = null;
        sendClientId();
    }

    /** a receipt for a message; its result comes back as a FeedbackCmdMessage (action 10006) */
    public boolean sendFeedbackMessage(Context ctx, String taskId, String messageId, int actionId) {
        FeedbackCmdMessage msg = new FeedbackCmdMessage(appId(ctx), taskId, String.valueOf(actionId), "ok",
                System.currentTimeMillis(), clientId);
        feedbackMessages.add(msg);
        GTIntentService service = service();
        if (service != null) {
            service.onReceiveCommandResult(context, msg);
        }
        return true;
    }

    /** the push server's side: a pass-through message for this app reaches the registered GTIntentService */
    public void deliver(Context ctx, String taskId, String messageId, byte[] payload) {
        GTIntentService service = service();
        if (service == null) {
            return;
        }
        GTTransmitMessage msg = new GTTransmitMessage(appId(ctx), taskId, messageId, payload, ctx.getPackageName(), clientId);
        service.onReceiveMessageData(context, msg);
    }

    /** the receipts sent so far */
    public List<FeedbackCmdMessage> getFeedbackMessages() {
        return feedbackMessages;
    }

    private void sendClientId() {
        GTIntentService service = clientId == null ? null : service();
        if (service != null) {
            service.onReceiveClientId(context, clientId);
        }
    }

    private GTIntentService service() {
        if (intentService == null && intentServiceClass != null && context != null) {
            try {
                intentService = intentServiceClass.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new RuntimeException("cannot create " + intentServiceClass.getName(), e);
            }
            intentService.attach(context);
        }
        return intentService;
    }

    /** this stand-in has no app id of its own: the app is known by its package */
    private String appId(Context ctx) {
        return ctx.getPackageName();
    }
}
