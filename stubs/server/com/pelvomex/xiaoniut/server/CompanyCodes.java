/*
 * Stand-in for the platform server (see NiuServer): invitations, colleagues and the bank card,
 * codes 1200, 1202, 1203, 1224 and 1225.
 * Records: "invitation" {invitationID, userID (inviter), mobile, companyID, inviteeUserID (the registered user
 * the mobile belongs to, when the company is a legal person's and the user is not in it yet: a company invitation)};
 * "bankCard" {bankCardID = bankCardBindID, userID, bankcode, bankName, userName, bankAccount, bankCityCode, bankCity,
 * openingBank}, one a user. Bank and city names come from the app's own dictionary files (Store.dict, Store.division).
 */
package com.pelvomex.xiaoniut.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelvomex.xiaoniut.server.NiuServer.Fault;

import static com.pelvomex.xiaoniut.server.Store.str;

public class CompanyCodes {
	public CompanyCodes(NiuServer s) {
		Store db = s.store;
		UserCodes users = s.users;
		// 1200: arrInvitationInfo [{mobile}], companyID (mine when none).
		s.register(1200, r -> {
			String companyID = r.str("companyID") != null ? r.str("companyID") : str(r.user, "companyID");
			JsonObject company = users.company(companyID);
			JsonElement arr = r.obj().get("arrInvitationInfo");
			if (arr == null || !arr.isJsonArray() || arr.getAsJsonArray().size() == 0)
				throw new Fault(-1, "请输入要邀请的手机号码");
			for (JsonElement e : arr.getAsJsonArray()) {
				String mobile = str(e.getAsJsonObject(), "mobile");
				JsonObject inv = new JsonObject();
				inv.addProperty("userID", r.userID());
				inv.addProperty("mobile", mobile);
				inv.addProperty("companyID", str(company, "companyID"));
				JsonObject invitee = db.first("user", u -> mobile != null && mobile.equals(str(u, "mobile")));
				if (invitee != null && UserCodes.LEGAL.equals(str(company, "orgType")) && !companyID.equalsIgnoreCase(str(invitee, "companyID")))
					inv.addProperty("inviteeUserID", str(invitee, "userID"));
				db.save("invitation", inv);
			}
			return null;
		});
		// 1202: the other users of my company (none for a natural person's), queryStr on name or mobile.
		s.register(1202, r -> {
			String mine = str(r.user, "companyID"), q = r.str("queryStr");
			boolean legal = UserCodes.LEGAL.equals(str(users.company(mine), "orgType"));
			JsonObject c = new JsonObject();
			c.add("arrUserInfo", Store.page(db.list("user", u -> legal && u != r.user && mine.equals(str(u, "companyID"))
					&& (q == null || str(u, "userName").contains(q) || str(u, "mobile").contains(q))), r.obj(), users::userInfo));
			return c;
		});
		// 1203: the company's linkman sends a colleague (userID) back to their own natural-person company.
		s.register(1203, r -> {
			JsonObject mine = users.company(str(r.user, "companyID")), u = users.user(r.str("userID"));
			if (!str(r.user, "mobile").equals(str(mine.getAsJsonObject("linkmanInfo"), "mobile")))
				throw new Fault(-1, "只有企业管理员可以删除同事");
			if (u == r.user || !str(mine, "companyID").equals(str(u, "companyID")))
				throw new Fault(-1, "该用户不是您的同事");
			u.addProperty("companyID", str(u, "personalCompanyID"));
			db.save("user", u);
			JsonObject c = new JsonObject();
			c.add("companyInfo", users.companyInfo(mine));
			return c;
		});
		// 1224: binds or changes my card; a captcha sent along must be the last one of a 102 with bizCode 3.
		s.register(1224, r -> {
			String captcha = r.str("captcha");
			if (captcha != null && !captcha.equals(users.captchas.get(str(r.user, "mobile") + "/3")))
				throw new Fault(-1, "验证码错误");
			if (r.str("bankAccount") == null || r.str("bankcode") == null)
				throw new Fault(-1, "银行和卡号不能为空");
			JsonObject card = db.first("bankCard", b -> r.userID().equals(str(b, "userID")));
			if (card == null) {
				card = new JsonObject();
				card.addProperty("userID", r.userID());
			}
			s.merge(card, r.obj(), "bankcode", "userName", "bankAccount", "bankCityCode", "openingBank");
			card.addProperty("bankName", Store.dict("bank_code", str(card, "bankcode")));
			card.addProperty("bankCity", Store.division(str(card, "bankCityCode")));
			db.save("bankCard", card).addProperty("bankCardBindID", str(card, "bankCardID"));
			JsonObject c = new JsonObject();
			c.add("bankCardBindID", card.get("bankCardID"));
			return c;
		});
		// 1225: the cards of bindUserID (mine when none).
		s.register(1225, r -> {
			String userID = r.str("bindUserID") != null ? r.str("bindUserID") : r.userID();
			JsonArray arr = new JsonArray();
			for (JsonObject b : db.list("bankCard", b -> userID.equals(str(b, "userID"))))
				arr.add(b);
			JsonObject c = new JsonObject();
			c.add("arrBankCardBindInfo", arr);
			return c;
		});
	}
}
