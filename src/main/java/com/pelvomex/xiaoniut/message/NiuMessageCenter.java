/*
 * Keeps a local store of push messages in the niu_message table and turns the unread ones into the
 * shared Notice counts. addMsgToQueue inserts an incoming message as unread. messageToDo marks one
 * as read and opens its detail screen. Both call addNoticeToQueue, which recounts the current
 * user's unread rows, stores the Notice on NiuApplication and broadcasts it through ViewUtils. The
 * three codes declared here are server command codes outside the stored range of 0 to 9999, and
 * the push receiver switches on them.
 */
package com.pelvomex.xiaoniut.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.activity.DispatchDetailActivity;
import com.pelvomex.xiaoniut.activity.GoodsDetailActivity;
import com.pelvomex.xiaoniut.activity.MessageListActivity;
import com.pelvomex.xiaoniut.activity.OrderDetailActivity;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.model.MessageInfo;
import com.pelvomex.xiaoniut.model.Notice;
import com.pelvomex.xiaoniut.utils.Utils;
import com.pelvomex.xiaoniut.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class NiuMessageCenter {

    public static final int SERVER_COMMAND_LOCATE = 10000;
    public static final int SERVER_SHOW_EGG = 11000;
    public static final int SERVER_SHOW_AD = 11001;

    public void addMsgToQueue(int nMsgType, int nMsgBizCode, String strMsgContent,
            String strParams, String strDatetime, String strUserID, int nIndex) {

        // Only biz codes 0 to 9999 are stored. For example, 11000 skips both the insert and the
        // notice refresh, but the toast below still shows the content. The literal 0 bound to
        // message_status marks the row unread, which is the status addNoticeToQueue counts.
        if (nMsgBizCode >= 0 && nMsgBizCode < 10000) {
            // 存储该消息，状态为未读
            Object[] bindArgs = new Object[] {
                    nMsgType, nMsgBizCode, strMsgContent, strParams,
                    0, strDatetime, strUserID
            };
            NiuApplication.mDatabaseHelper
                    .update("INSERT INTO niu_message ( message_type, message_biz_code, message_content, message_params, message_status, create_datetime, message_user_id ) VALUES (?,?,?,?,?,?,?)",
                            bindArgs);
            // The recount runs right after the insert, so the new row is already included in the
            // Notice that gets broadcast.
            addNoticeToQueue();
        }

        Toast.makeText(NiuApplication.getInstance().getApplicationContext(), strMsgContent,
                Toast.LENGTH_LONG).show();
    }

    /**
     * Rebuilds the counts on each call. The total is every unread row of the current user. The
     * quotation, order and dispatch figures come only from rows whose biz code is in the matching
     * case group and whose params carry a non-empty id. Rows with other codes add to the total
     * only.
     */
    public static void addNoticeToQueue() {
        ArrayList<String> arrOrder;
        ArrayList<String> arrQuotation;
        ArrayList<String> arrDispatch;
        HashMap<String, String> hmParams;
        // 首先取出message中未读状态的消息
        String strQuery = "SELECT message_id, message_type, message_biz_code, message_content, message_params, message_status, create_datetime ,message_user_id FROM niu_message WHERE message_status = "
                + 0
                + " AND message_user_id='"
                + NiuApplication.getInstance().getCurrentUserID() + "' ORDER BY create_datetime DESC";
        Cursor cursor = NiuApplication.mDatabaseHelper.query(strQuery);
        // 从Application的全局变量中获取当前的Notice的实体
        Notice notice = NiuApplication.getInstance().getmNotice();
        // Reuses the Notice held by NiuApplication, so any fields not set here keep their values;
        // a new Notice is made only when none is held yet.
        if (notice == null) {
            notice = new Notice();
        }
        // 设置Notice实体中的未读消息的总数
        notice.setMessageCount(cursor.getCount());
        arrOrder = new ArrayList<String>();
        arrDispatch = new ArrayList<String>();
        arrQuotation = new ArrayList<String>();
        while (cursor.moveToNext()) {
            String strID = null;
            int nMsgBizCode = cursor.getInt(2);
            String strParams = cursor.getString(4);
            if (strParams != null && strParams.length() > 0) {
                Gson gson = new Gson();
                hmParams = gson.fromJson(strParams, HashMap.class);
                // This is a substring test on the raw JSON text, so it also passes when "id"
                // appears only inside another key or value. In that case get returns null and the
                // isEmpty checks below skip the row.
                if (strParams.contains("id")) {
                    strID = hmParams.get("id");
                }
            }
            switch (nMsgBizCode) {
                case 1007:
                    if (!TextUtils.isEmpty(strID)) {
                        arrQuotation.add(strID);
                    }
                    break;

                case 1008:
                case 1011:
                case 1012:
                case 1035:
                case 1036:
                case 1037:
                case 1038:
                case 1042:
                    if (!TextUtils.isEmpty(strID)) {
                        arrOrder.add(strID);
                    }
                    break;

                case 1020:
                case 1021:
                case 1022:
                case 1023:
                case 1024:
                case 1027:
                    if (!TextUtils.isEmpty(strID)) {
                        arrDispatch.add(strID);
                    }
                    break;
                default:
                    break;
            }
        }
        cursor.close();
        // 设置Notice实体中的未读消息的数量
        notice.setQuotationCount(Utils.getNewList(arrQuotation));
        notice.setOrderCount(Utils.getNewList(arrOrder));
        notice.setDispatchCount(Utils.getNewList(arrDispatch));
        // 将整理后的Notice实体保存至Application的全局变量，并发送广播
        NiuApplication.getInstance().setmNotice(notice);
        ViewUtils.sendBroadCast(NiuApplication.getInstance().getApplicationContext(),
                NiuApplication.getInstance().getmNotice());
    }

    /**
     * Copies the given columns into a new MessageInfo; no user id is taken or set.
     */
    public static MessageInfo buildMsg(long lMsgID, int nMsgType, int nMsgBizCode,
            String strMsgContent, String strParams, int nMessageStatus, String strDatetime) {
        MessageInfo messageInfo = new MessageInfo();

        messageInfo.setMessageID(lMsgID);
        messageInfo.setType(nMsgType);
        messageInfo.setCode(nMsgBizCode);
        messageInfo.setContent(strMsgContent);
        messageInfo.setParams(strParams);
        messageInfo.setStatus(nMessageStatus);
        messageInfo.setCreateTime(strDatetime);
        return messageInfo;
    }

    /**
     * The row is set to status 2 (read) and the Notice is recounted before routing, so this
     * happens even for codes that fall to the default branch and open nothing. The code groups
     * here are wider than in addNoticeToQueue. For example, 1013 opens an order detail but is not
     * counted as an order there.
     */
    public void messageToDo(int nMessageBizCode, long lMsgID, String strParams, Context context) {
        Intent intent;
        HashMap<String, String> hmParams;
        // 首先将message表中的消息状态改为已读状态
        NiuApplication.mDatabaseHelper
                .update("UPDATE niu_message SET message_status="
                        + 2
                        + " WHERE message_id = " + lMsgID);
        // 更新Notice
        addNoticeToQueue();
        // 取出params中的id，便于跳转至详情
        String strID = null;
        if (strParams != null && strParams.length() > 0) {
            Gson gson = new Gson();
            hmParams = gson.fromJson(strParams, HashMap.class);
            if (strParams.contains("id")) {
                strID = hmParams.get("id");
            }
        }
        // 根据消息实际内容进行跳转
        switch (nMessageBizCode) {
            case 1007:
            case 1010:
            case 1041:
                // strID stays null when params are empty or have no "id" entry; the extra is put
                // anyway.
                intent = new Intent(context, GoodsDetailActivity.class);
                intent.putExtra("goodsID", strID);
                break;

            case 1008:
            case 1011:
            case 1012:
            case 1013:
            case 1014:
            case 1015:
            case 1017:
            case 1018:
            case 1019:
            case 1034:
            case 1035:
            case 1036:
            case 1037:
            case 1038:
            case 1039:
            case 1042:
                intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("orderID", strID);
                break;

            case 1020:
            case 1021:
            case 1022:
            case 1023:
            case 1024:
            case 1025:
            case 1026:
            case 1027:
                intent = new Intent(context, DispatchDetailActivity.class);
                intent.putExtra("dispatchID", strID);
                break;

            // 1004 opens the message list and passes no id.
            case 1004:
                intent = new Intent(context, MessageListActivity.class);
                break;

            default:
                return;
        }
        // context must be an Activity, because it is cast right after the start to apply the slide
        // transition.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_right_in,
                R.anim.slide_none);
    }
}
