/*
 * Receives callbacks from the Frontia push service and turns them into app actions. A successful
 * bind sets the bound flag, and every bind reports the channel and user ids to the server with
 * request 908; an unbind with error code 0 clears the flag. onMessage parses each pass-through
 * message into a MessageInfo. Type 5 messages are server commands that save locate settings or
 * send request 1205 or 1204. Any other type with content is shown as a system notification and
 * stored through NiuApplication.addMsgToQueue. Tag results and notification clicks are only logged
 * or parsed.
 */
package com.pelvomex.xiaoniut.message;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.activity.MessageListActivity;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.model.MessageInfo;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.AppConfig;
import com.pelvomex.xiaoniut.utils.DateUtils;
import com.pelvomex.xiaoniut.utils.LogUtils;
import com.pelvomex.xiaoniut.utils.SharedPreferencesUtils;
import com.pelvomex.xiaoniut.utils.Utils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NiuPushMessageReceiver extends FrontiaPushMessageReceiver {
    public final static String TAG = NiuPushMessageReceiver.class.getSimpleName();
    /**
     * One fixed id serves as both the PendingIntent request code and the
     * NotificationManager.notify id, so each new notification replaces the previous one in the
     * status bar.
     */
    public static final int NOTIFY_ID = 0;
    /**
     * Static counter raised by one for each notification shown; nothing in this class resets it.
     */
    public static int mNewNum = 0;

    @Override
    public void onBind(Context context, int errorCode, String appid,
            String userId, String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        LogUtils.printLog(NiuPushMessageReceiver.class, responseString);

        // 绑定成功，设置已绑定flag
        if (errorCode == 0) {
            Utils.setBind(context, true);
        }

        // Request 908 is built and sent after the flag step whatever errorCode is, carrying the
        // channel and user ids the push service passed to this bind.
        NiuDataParser niuDataParser = new NiuDataParser(908);
        niuDataParser.setData("thirdChannelID", channelId);
        niuDataParser.setData("thirdUserID", userId);

        NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(908, context);
        niuAsyncHttp.doCommunicate(niuDataParser.getData());
    }

    @Override
    public void onMessage(Context context, String message,
            String customContentString) {
        String messageString = "透传消息 message=\"" + message
                + "\" customContentString=" + customContentString;
        LogUtils.printLog(NiuPushMessageReceiver.class, messageString);
        String strMessage = null;
        JsonObject jsonObject = null;
        JsonParser jsonParser;
        MessageInfo messageInfo = null;
        // Set only for messages whose type is not 5, so server command messages never reach the
        // notification or the stored queue.
        boolean bShowNotify = false;

        // Any exception raised in parsing or handling lands in the empty catch at the end. A
        // payload that is not a JSON object, or a command whose params lack a needed value, ends
        // processing with nothing shown or stored.
        try {
            // 判断消息合法性
            if (!TextUtils.isEmpty(message)) {
                // 对响应消息进行JSON解析
                jsonParser = new JsonParser();
                // The cast needs the top-level JSON to be an object; an array or a primitive
                // throws ClassCastException into the catch.
                jsonObject = (JsonObject) jsonParser.parse(message);
                // 获取消息实体
                messageInfo = Utils.getObjectFromJson(jsonObject, MessageInfo.class);
                // 根据消息的类型以及子类型分别进行处理
                if (messageInfo.getMessageType() == 5) {// 系统消息
                    Gson gson = new Gson();
                    // Params are parsed for every type 5 message before the code is checked. Codes
                    // other than the three constants fall out of the switch with nothing done.
                    HashMap<String, String> hmParams = gson.fromJson(
                            messageInfo.getParams(),
                            HashMap.class);
                    // 根据服务器发回来的消息，做相应的处理
                    switch (messageInfo.getCode()) {
                        case NiuMessageCenter.SERVER_COMMAND_LOCATE:
                            SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(context,
                                    AppConfig.NIU_DATA_BETWEEN_SERVICE);
                            // Long.valueOf throws on a missing or non-numeric interval or
                            // precision, and that skips the saves that follow. The current user's
                            // mobile is saved last, into the same preferences file.
                            sharedPreferencesUtils.saveSharedPreferences(
                                    "interval",
                                    Long.valueOf(hmParams.get("interval")));
                            sharedPreferencesUtils.saveSharedPreferences(
                                    "precision",
                                    Long.valueOf(hmParams.get("precision")));
                            sharedPreferencesUtils.saveSharedPreferences(
                                    "mobile",
                                    NiuApplication.getInstance().getUserInfo().getMobile());
                            break;
                        // 当接收到点亮鸟蛋消息后，向服务器发送点亮命令
                        case NiuMessageCenter.SERVER_SHOW_EGG:
                            // The id is sent as activityCode in request 1205; an empty or missing
                            // id sends nothing.
                            String activeCode = hmParams.get("id");
                            // 保证id信息合法
                            if (!TextUtils.isEmpty(activeCode)) {
                                // 对点亮信息进行组包
                                NiuDataParser niuDataParser = new NiuDataParser(1205);
                                niuDataParser.setData("activityCode", activeCode);
                                // 发送请求
                                NiuAsyncHttp niuAsyncHttp = new NiuAsyncHttp(1205, context);
                                niuAsyncHttp.doCommunicate(niuDataParser.getData());
                            }
                            break;
                        // 处理服务器下发广告消息
                        case NiuMessageCenter.SERVER_SHOW_AD:
                            // id为最新广告的ID
                            String advID = hmParams.get("id");
                            // 读取本地存储的广告ID
                            String localID = NiuApplication.getInstance()
                                    .getSharedPreferencesUtils().loadStringSharedPreference("advID");
                            // 判断本地ID与最新广告ID是否一致
                            boolean equals = false;
                            // Both ids are trimmed before comparing. With advID "12" and a stored
                            // "12 ", equals is true and no request goes out. With a stored "12"
                            // and advID "13", or with no stored id at all, equals stays false.
                            if (!TextUtils.isEmpty(advID) && !TextUtils.isEmpty(localID)) {
                                equals = advID.trim().equals(localID.trim());
                            }
                            // 若广告ID不一致，则请求广告
                            if (!TextUtils.isEmpty(advID) && !equals) {
                                // 存储新的广告ID
                                NiuApplication.getInstance().getSharedPreferencesUtils()
                                        .saveSharedPreferences("advID", advID);
                                // The new id is saved before the request is sent, so a repeat of
                                // the same message does not request again, whatever this request's
                                // outcome.
                                NiuDataParser _niuDataParser = new NiuDataParser(1204);
                                // 广告的branchtype
                                _niuDataParser.setData("branchType", 1);
                                // 广告的类型
                                _niuDataParser.setData("advType", 1);
                                // A coordinate of exactly 0 is sent as null rather than 0. For
                                // example, longitude 0 with latitude 31.2 sends null for longitude
                                // and 31.2 for latitude.
                                _niuDataParser.setData(
                                        "longitude",
                                        NiuApplication.getInstance()
                                                .getLongitude() == 0 ? null : NiuApplication
                                                .getInstance()
                                                .getLongitude());
                                _niuDataParser.setData(
                                        "latitude",
                                        NiuApplication.getInstance()
                                                .getLatitude() == 0 ? null : NiuApplication
                                                .getInstance()
                                                .getLatitude());

                                // 开始请求
                                NiuAsyncHttp _niuAsyncHttp = new NiuAsyncHttp(
                                        1204,
                                        context);
                                _niuAsyncHttp.doCommunicate(_niuDataParser.getData());
                            }
                            break;
                    }
                } else {
                    // 系统消息之外的显示到通知栏
                    bShowNotify = true;
                }
                // Content is read for every parsed message, but it is used only when bShowNotify
                // is set.
                strMessage = messageInfo.getContent();// 消息内容
            }
            // The device's receive time, formatted by DateUtils, is stored as the datetime, with
            // -1 passed as the index. The message must be non-system and have non-empty content to
            // get this far.
            if (bShowNotify && !TextUtils.isEmpty(strMessage)) {
                // 弹出Notification
                showNotify(messageInfo);
                // 存储该消息，添加notice
                NiuApplication.getInstance().addMsgToQueue(messageInfo.getMessageType(),
                        messageInfo.getCode(), messageInfo.getContent(), messageInfo.getParams(),
                        DateUtils.getStringByDate(new Date()),
                        NiuApplication.getInstance().getCurrentUserID(), -1);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Sets icon, ticker, time, auto-cancel and default sound and vibration on a bare Notification.
     * It then passes that to Notification.Builder.recoverBuilder to add the title, text and tap
     * intent before posting.
     */
    private void showNotify(MessageInfo message) {
        mNewNum++;

        NiuApplication application = NiuApplication.getInstance();
        CharSequence tickerText = message.getContent(); // 通知栏显示所用到的提示语
        long when = System.currentTimeMillis(); // 通知产生的时间，会在通知信息里显示

        // 用上面的属性初始化 Notification
        Notification notification = new Notification();
        notification.icon = R.drawable.logo;
        notification.tickerText = tickerText;
        notification.when = when;
        // FLAG_AUTO_CANCEL removes the notification once it is tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // 设置为默认的声音
        notification.defaults |= Notification.DEFAULT_SOUND;
        // 设置震动
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        CharSequence contentTitle = "您有新的消息"; // 通知栏标题
        CharSequence contentText = tickerText; // 通知栏内容
        Intent notificationIntent = new Intent(
                application.getApplicationContext(), MessageListActivity.class); // 点击该通知后要跳转的Activity
        // CLEAR_TOP finishes any activities above an existing MessageListActivity in the task when
        // the notification is tapped.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // An explicit mutability flag is required for PendingIntents on recent Android releases;
        // FLAG_IMMUTABLE keeps the wrapped intent from being altered by whoever fires it.
        PendingIntent contentItent = PendingIntent.getActivity(
                application.getApplicationContext(), NOTIFY_ID,
                notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        notification = Notification.Builder.recoverBuilder(application, notification)
                .setContentTitle(contentTitle).setContentText(contentText)
                .setContentIntent(contentItent).build();
        // 把Notification传递给NotificationManager
        application.getNotificationManager().notify(NOTIFY_ID,
                notification);
    }

    @Override
    public void onNotificationClicked(Context context, String title,
            String description, String customContentString) {
        String notifyString = "通知点击 title=\"" + title + "\" description=\""
                + description + "\" customContent=" + customContentString;
        LogUtils.printLog(NiuPushMessageReceiver.class, notifyString);

        // 自定义内容获取方式
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson;
            try {
                customJson = new JSONObject(customContentString);
                if (!customJson.isNull("mykey")) {
                    customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tag results are only logged; neither errorCode nor the lists are acted on.
     */
    @Override
    public void onSetTags(Context context, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        LogUtils.printLog(NiuPushMessageReceiver.class, responseString);

    }

    @Override
    public void onDelTags(Context context, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        LogUtils.printLog(NiuPushMessageReceiver.class, responseString);

    }

    /**
     * Logs the listed tags; requestId is left out of the message.
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
            String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
        LogUtils.printLog(NiuPushMessageReceiver.class, responseString);

    }

    /**
     * Only errorCode 0 clears the bound flag. A failed unbind leaves the flag as onBind set it.
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        LogUtils.printLog(NiuPushMessageReceiver.class, responseString);
        // 解绑定消息，解绑定成功后后续的推送信息将不会到达客服端
        if (errorCode == 0) {
            // 解绑定成功，设置未绑定flag
            Utils.setBind(context, false);
        }

    }

}
