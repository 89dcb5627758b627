/*
 * Stand-in for the platform server (see NiuServer): the answers given from the message list's request rows.
 * 109 answers a friend request {applicantUserID, isAgree}: agreeing records a "friend" {userID, friendUserID}
 * (one record per pair of users, whoever asked) and has the IM server (the EaseMob stand-in) answer the request.
 * 1206 answers a company request (push 1032) {companyID, isAgree}. From a member of that company it answers the
 * oldest "joinRequest" {userID, companyID} that 107 wrote for it, and agreeing moves the applicant in; from anyone
 * else it answers the company's "invitation" (CompanyCodes' 1200) whose inviteeUserID is the caller, and agreeing
 * moves the caller in. The answered request is removed (the invitation loses its inviteeUserID). The reply is the
 * caller's content.userInfo, as 112 gives it.
 */
package com.pelvomex.xiaoniut.server;

import com.google.gson.JsonObject;
import com.pelvomex.xiaoniut.server.NiuServer.Fault;

import static com.pelvomex.xiaoniut.server.Store.str;

public class MessageCodes {
	public MessageCodes(NiuServer s) {
		Store db = s.store;
		s.register(109, r -> {
			String me = r.userID(), other = r.str("applicantUserID");
			if (db.get("user", other) == null || me.equals(other))
				throw new Fault(-1, "用户不存在");
			if (r.bool("isAgree") && db.first("friend", f -> me.equals(str(f, "userID")) && other.equals(str(f, "friendUserID"))
					|| other.equals(str(f, "userID")) && me.equals(str(f, "friendUserID"))) == null) {
				JsonObject f = new JsonObject();
				f.addProperty("userID", me);
				f.addProperty("friendUserID", other);
				db.save("friend", f);
			}
			// the platform server tells the IM server, which makes both users friends there
			com.easemob.chat.EMContactManager.getInstance().answerInvitation(me.toLowerCase(), other.toLowerCase(), r.bool("isAgree"));
			return null;
		});
		s.register(1206, r -> {
			String companyID = r.str("companyID");
			JsonObject mover;
			if (companyID != null && companyID.equalsIgnoreCase(str(r.user, "companyID"))) {
				JsonObject join = db.first("joinRequest", j -> companyID.equalsIgnoreCase(str(j, "companyID")));
				if (join == null)
					throw new Fault(-1, "没有待处理的加入申请");
				db.remove("joinRequest", str(join, "joinRequestID"));
				mover = db.get("user", str(join, "userID"));
			} else {
				JsonObject inv = db.first("invitation", i -> r.userID().equals(str(i, "inviteeUserID"))
						&& companyID != null && companyID.equalsIgnoreCase(str(i, "companyID")));
				if (inv == null)
					throw new Fault(-1, "没有该企业的邀请");
				inv.remove("inviteeUserID");
				db.save("invitation", inv);
				mover = r.user;
			}
			if (r.bool("isAgree") && mover != null) {
				mover.addProperty("companyID", s.users.company(companyID).get("companyID").getAsString());
				db.save("user", mover);
			}
			return s.handler(112).handle(r);
		});
	}
}
