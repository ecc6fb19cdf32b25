/*
 * Receives callbacks from the Getui push SDK, mostly only logging them. For a pass-through message
 * it first sends a feedback receipt with action id 90001. It then decodes the payload, splits it
 * on ===== and opens WebViewGeTuiActivity in a new task, with a title and url taken from the
 * parts, or with fixed defaults when there are too few parts. Command results are routed by action
 * code to helpers that turn a set-tag code into a readable log line or log the feedback fields.
 */
package pelvovex.com.jsyg.base;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;

import pelvovex.com.jsyg.ui.me.WebViewGeTuiActivity;

public class JempIntentService extends GTIntentService {

	private static final String TAG = "pinjin";
	/**
	 * Static, so the test-message count lives for the whole process, not for one service instance.
	 */
	private static int cnt;

	public JempIntentService() {

	}

	@Override
	public void onReceiveServicePid(Context context, int pid) {
		Log.d(TAG, "onReceiveServicePid -> " + pid);
	}

	@Override
	public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
		String appid = msg.getAppid();
		String taskid = msg.getTaskId();
		String messageid = msg.getMessageId();
		byte[] payload = msg.getPayload();
		String pkg = msg.getPkgName();
		String cid = msg.getClientId();

		// 第三方回执调用接口
		boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
		Log.d(TAG, "call sendFeedbackMessage = " + (result ? "success" : "failed"));

		Log.d(TAG, "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg + "\ncid = " + cid);

		if (payload == null) {
			Log.e(TAG, "receiver payload = null");
		} else {
			// Decoded with the platform's default charset.
			String data = new String(payload);
			Log.d(TAG, "receiver payload = " + data);
			// The fixed test text gets a running number; e.g. the third such message becomes the
			// text followed by -2.
			if (data.equals("收到一条透传测试消息")) {
				data += ("-" + cnt);
				cnt++;
			}
			sendMessage(data, 0);
			// payload fields separated by "=====": [1] is the url, [2] the title
			String[] messages = data.split("=====");
			// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service,
			// not from an activity.
			Intent intent = new Intent(getBaseContext(), WebViewGeTuiActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Part 0 is ignored; e.g. a=====u=====t opens url u with title t. Fewer than three
			// parts open the fixed product-intro page instead.
			if(messages!=null&&messages.length>2) {
				intent.putExtra("title", messages[2]);
				intent.putExtra("url", messages[1]);
			}else{
				intent.putExtra("title", "产品介绍");
				intent.putExtra("url", "http://viewer.example/pcviewer/intro");
			}
			getApplication().startActivity(intent);
		}
		Log.d(TAG, "----------------------------------------------------------------------------------------------");
	}

	@Override
	public void onReceiveClientId(Context context, String clientid) {
		Log.e(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
		sendMessage(clientid, 1);
	}

	@Override
	public void onReceiveOnlineState(Context context, boolean online) {
		Log.d(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
	}

	@Override
	public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
		Log.d(TAG, "onReceiveCommandResult -> " + cmdMessage);
		int action = cmdMessage.getAction();
		// 10009: set tag result, 10006: third-party feedback
		if (action == 10009) {
			// The cast depends on the action code, since 10009 results arrive as set-tag messages.
			setTagResult((SetTagCmdMessage) cmdMessage);
		} else if ((action == 10006)) {
			feedbackResult((FeedbackCmdMessage)cmdMessage);
		}
	}

	private void setTagResult(SetTagCmdMessage setTagCmdMsg) {
		String sn = setTagCmdMsg.getSn();
		String code = setTagCmdMsg.getCode();

		String text = "设置标签失败, 未知异常";
		// The code string is parsed as an integer, and any code not listed keeps the default
		// failure text.
		switch (Integer.valueOf(code)) {
		case 0:
			text = "设置标签成功";
			break;

		case 20001:
			text = "设置标签失败, tag数量过大, 最大不能超过200个";
			break;

		case 20002:
			text = "设置标签失败, 频率过快, 两次间隔应大于1s且一天只能成功调用一次";
			break;

		case 20003:
			text = "设置标签失败, 标签重复";
			break;

		case 20004:
			text = "设置标签失败, 服务未初始化成功";
			break;

		case 20005:
			text = "设置标签失败, 未知异常";
			break;

		case 20006:
			text = "设置标签失败, tag 为空";
			break;

		case 20008:
			text = "还未登陆成功";
			break;

		case 20009:
			text = "该应用已经在黑名单中,请联系售后支持!";
			break;

		case 20010:
			text = "已存 tag 超过限制";
			break;

		default:
			break;
		}

		Log.d(TAG, "settag result sn = " + sn + ", code = " + code + ", text = " + text);
	}

	private void feedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
		String appid = feedbackCmdMsg.getAppid();
		String taskid = feedbackCmdMsg.getTaskId();
		String actionid = feedbackCmdMsg.getActionId();
		String result = feedbackCmdMsg.getResult();
		long timestamp = feedbackCmdMsg.getTimeStamp();
		String cid = feedbackCmdMsg.getClientId();

		Log.d(TAG, "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid + "\nresult = " + result + "\ncid = " + cid + "\ntimestamp = " + timestamp);
	}
	private void sendMessage(String data,int what){
		// The pooled Message carries the text with what set to 0 for a payload or 1 for a client
		// id.
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = data;
	}
}
