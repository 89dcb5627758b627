/*
 * Stand-in for the platform server (see NiuServer): the user and company codes 100-117.
 * Records: "user" {userID, userName, mobile, password, companyID, personalCompanyID, ...} and
 * "company" {companyID, orgType 209100 natural person / 209101 legal person, companyType (a natural person's: the role
 * 254101 shipper / 254102 logistics / 254103 driver of 100/105/117), certificationStatus (2 once 103 sent its papers),
 * companyName, linkmanInfo, addressInfo (its fields empty until one is sent), counters}.
 * Every registrant gets a natural-person company; 110 creates or updates a real one, 108 goes back.
 * "joinRequest" {userID, companyID} records a 107; "member" {companyID, memberCompanyID} (written by the
 * company area) gives 116's trade-purview users.
 */
package com.pelvomex.xiaoniut.server;

import com.google.gson.JsonObject;
import com.pelvomex.xiaoniut.server.NiuServer.Fault;
import com.pelvomex.xiaoniut.server.NiuServer.Req;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

import static com.pelvomex.xiaoniut.server.Store.str;

public class UserCodes {
	public static final String PERSON = "209100", LEGAL = "209101";
	private final NiuServer s;
	private final Store db;
	/** mobile + "/" + bizCode -> the last captcha sent by 102. */
	public final Map<String, String> captchas = new HashMap<String, String>();
	private final Random random = new Random();

	public UserCodes(NiuServer server) {
		s = server;
		db = server.store;
		s.registerOpen(100, this::register);
		s.registerOpen(117, this::register);
		s.registerOpen(101, this::login);
		s.registerOpen(102, this::captcha);
		s.registerOpen(104, this::resetPassword);
		s.register(103, r -> {
			s.merge(r.user, r.obj(), "idNumber", "idFrontPhotoFileID", "idBackPhotoFileID", "licensePhotoFileID", "portraitPhotoFileID");
			JsonObject c = db.get("company", str(r.user, "companyID"));
			if (PERSON.equals(str(c, "orgType")))
				c.addProperty("certificationStatus", 2);
			return userReply(db.save("user", r.user));
		});
		s.register(105, this::updateProfile);
		s.register(112, r -> userReply(r.user));
		s.register(113, r -> userReply(user(r.str("userID"))));
		s.register(114, r -> users(r, u -> Store.inList(r.str("userIDs"), str(u, "userID"))));
		s.register(115, r -> users(r, u -> matchesMobile(r.str("mobiles"), str(u, "mobile"))));
		s.register(116, this::relationUsers);
		s.register(106, this::findCompany);
		s.register(107, r -> {
			JsonObject c = company(r.str("companyID"));
			JsonObject join = new JsonObject();
			join.addProperty("userID", r.userID());
			join.addProperty("companyID", str(c, "companyID"));
			return db.save("joinRequest", join);
		});
		s.register(108, r -> {
			if (str(r.user, "companyID").equals(str(r.user, "personalCompanyID")))
				throw new Fault(-1, "您尚未加入企业");
			r.user.addProperty("companyID", str(r.user, "personalCompanyID"));
			return userReply(db.save("user", r.user));
		});
		s.register(110, this::saveCompany);
	}

	/** The user with that id, or a Fault. */
	public JsonObject user(String userID) throws Fault {
		JsonObject u = db.get("user", userID);
		if (u == null)
			throw new Fault(-1, "用户不存在");
		return u;
	}

	public JsonObject company(String companyID) throws Fault {
		JsonObject c = db.get("company", companyID);
		if (c == null)
			throw new Fault(-1, "企业不存在");
		return c;
	}

	/** UserInfo as the client reads it: the record without its password, with its company embedded. */
	public JsonObject userInfo(JsonObject u) {
		JsonObject o = u.deepCopy();
		o.remove("password");
		o.add("companyInfo", companyInfo(db.get("company", str(u, "companyID"))));
		return o;
	}

	public JsonObject companyInfo(JsonObject c) {
		JsonObject o = c.deepCopy();
		o.addProperty("colleagueCount", LEGAL.equals(str(c, "orgType"))
				? db.list("user", u -> str(c, "companyID").equals(str(u, "companyID"))).size() - 1 : 0);
		return o;
	}

	/** UserAbstractInfo: the list rows of 114-116. */
	public JsonObject userAbstract(JsonObject u) {
		JsonObject o = new JsonObject();
		for (String k : new String[] {"userID", "userName", "mobile", "portraitPhotoUrl", "isRealname"})
			o.add(k, u.get(k));
		o.add("companyAbstractInfo", companyInfo(db.get("company", str(u, "companyID"))));
		return o;
	}

	private JsonObject userReply(JsonObject u) {
		JsonObject c = new JsonObject();
		c.add("userInfo", userInfo(u));
		return c;
	}

	private JsonObject users(Req r, Predicate<JsonObject> filter) {
		JsonObject c = new JsonObject();
		c.add("arrUserAbstractInfo", Store.page(db.list("user", filter), r.obj(), this::userAbstract));
		return c;
	}

	private JsonObject byMobile(String mobile) {
		return mobile == null ? null : db.first("user", u -> mobile.equals(str(u, "mobile")));
	}

	private static boolean matchesMobile(String typed, String mobile) {
		if (typed != null)
			for (String t : typed.split("[,\\s]+"))
				if (!t.isEmpty() && mobile.contains(t))
					return true;
		return false;
	}

	private void checkCaptcha(String mobile, String bizCode, String captcha) throws Fault {
		if (captcha == null || !captcha.equals(captchas.get(mobile + "/" + bizCode)))
			throw new Fault(-1, "验证码错误");
	}

	// 102: bizCode 1 register (mobile must be new), 2 reset password (must exist), 3 secure verify (content null).
	private Object captcha(Req r) throws Fault {
		String mobile = r.str("mobile"), biz = r.str("bizCode");
		if (mobile == null && r.user != null)
			mobile = str(r.user, "mobile");
		if (mobile == null || !mobile.matches("1\\d{10}"))
			throw new Fault(-1, "手机号码格式不正确");
		if ("1".equals(biz) && byMobile(mobile) != null)
			throw new Fault(-1, "该手机号已注册");
		if ("2".equals(biz) && byMobile(mobile) == null)
			throw new Fault(-1, "该手机号尚未注册");
		String captcha = String.format("%06d", random.nextInt(1000000));
		captchas.put(mobile + "/" + biz, captcha);
		if ("3".equals(biz))
			return null;
		JsonObject c = new JsonObject();
		c.addProperty("captcha", captcha);
		return c;
	}

	// 100 and 117: mobile, password, captcha (of a 102 with bizCode 1), name [, companyType, portraitPhotoFileID].
	private Object register(Req r) throws Fault {
		String mobile = r.str("mobile"), name = r.str("name");
		if (mobile == null || r.str("password") == null || name == null)
			throw new Fault(-1, "姓名、手机号和密码不能为空");
		if (byMobile(mobile) != null)
			throw new Fault(-1, "该手机号已注册");
		checkCaptcha(mobile, "1", r.str("captcha"));
		JsonObject linkman = new JsonObject();
		linkman.addProperty("name", name);
		linkman.addProperty("mobile", mobile);
		JsonObject c = s.merge(newCompany(PERSON, name, linkman), r.obj(), "companyType");
		JsonObject u = new JsonObject();
		u.addProperty("userName", name);
		u.addProperty("isRealname", false);
		u.addProperty("isVIP", false);
		u.addProperty("isActivated", true);
		u.addProperty("isEnabled", true);
		u.addProperty("companyID", str(c, "companyID"));
		u.addProperty("personalCompanyID", str(c, "companyID"));
		s.merge(u, r.obj(), "mobile", "password", "companyType", "recommendType", "recommendCode", "portraitPhotoFileID");
		db.save("user", u);
		r.token = s.login(u);
		return userReply(u);
	}

	private JsonObject newCompany(String orgType, String name, JsonObject linkman) {
		JsonObject c = new JsonObject();
		c.addProperty("orgType", orgType);
		c.addProperty("companyName", name);
		c.add("linkmanInfo", linkman);
		JsonObject address = new JsonObject();
		for (String k : new String[] {"cityCode", "cityName", "cityShortName", "address"})
			address.addProperty(k, "");
		c.add("addressInfo", address);
		c.addProperty("isCertification", false);
		c.addProperty("isVip", false);
		for (String k : new String[] {"tradedCount", "evaluationCount", "complainCount", "serviceStar", "goodsCount", "vehicleTeamCount"})
			c.addProperty(k, 0);
		c.addProperty("turnover", 0.0);
		return db.save("company", c);
	}

	private Object login(Req r) throws Fault {
		JsonObject u = byMobile(r.str("mobile"));
		if (u == null || !str(u, "password").equals(r.str("password")))
			throw new Fault(-1, "手机号或密码错误");
		if (!u.get("isEnabled").getAsBoolean())
			throw new Fault(-1, "该账号已停用");
		r.token = s.login(u);
		return userReply(u);
	}

	// 104: mobile, captcha (of a 102 with bizCode 2), newPassword.
	private Object resetPassword(Req r) throws Fault {
		JsonObject u = byMobile(r.str("mobile"));
		if (u == null)
			throw new Fault(-1, "该手机号尚未注册");
		checkCaptcha(r.str("mobile"), "2", r.str("captcha"));
		if (r.str("newPassword") == null)
			throw new Fault(-1, "新密码不能为空");
		u.addProperty("password", r.str("newPassword"));
		db.save("user", u);
		return null;
	}

	// 105: name, mobile, addressInfo, idNumber, companyType, photos; a natural person's company follows the name.
	private Object updateProfile(Req r) throws Fault {
		JsonObject u = r.user;
		String mobile = r.str("mobile");
		JsonObject other = byMobile(mobile);
		if (other != null && other != u)
			throw new Fault(-1, "该手机号已被使用");
		if (r.str("name") != null)
			u.addProperty("userName", r.str("name"));
		s.merge(u, r.obj(), "mobile", "addressInfo", "idNumber", "companyType", "portraitPhotoFileID", "idFrontPhotoFileID",
				"idBackPhotoFileID");
		JsonObject own = db.get("company", str(u, "personalCompanyID"));
		own.addProperty("companyName", str(u, "userName"));
		own.getAsJsonObject("linkmanInfo").addProperty("name", str(u, "userName"));
		own.getAsJsonObject("linkmanInfo").addProperty("mobile", str(u, "mobile"));
		s.merge(own, r.obj(), "companyType");
		db.save("company", own);
		return userReply(db.save("user", u));
	}

	// 116: queryType 1 colleagues, 2 paisan (same province of addressInfo.cityCode), 3 users of my member companies.
	private Object relationUsers(Req r) throws Fault {
		JsonObject me = r.user;
		String myCompany = str(me, "companyID"), type = r.str("queryType");
		JsonObject addr = me.has("addressInfo") && me.get("addressInfo").isJsonObject() ? me.getAsJsonObject("addressInfo") : null;
		String province = str(addr, "cityCode") == null ? null : str(addr, "cityCode").substring(0, 2);
		List<JsonObject> members = db.list("member", m -> myCompany.equals(str(m, "companyID")));
		JsonObject c = users(r, u -> {
			if (u == me)
				return false;
			if ("1".equals(type))
				return myCompany.equals(str(u, "companyID")) && LEGAL.equals(str(db.get("company", myCompany), "orgType"));
			if ("2".equals(type)) {
				JsonObject a = u.has("addressInfo") && u.get("addressInfo").isJsonObject() ? u.getAsJsonObject("addressInfo") : null;
				return province != null && str(a, "cityCode") != null && str(a, "cityCode").startsWith(province);
			}
			return "3".equals(type) && members.stream().anyMatch(m -> str(u, "companyID").equals(str(m, "memberCompanyID")));
		});
		c.add("userInfo", userInfo(me));
		return c;
	}

	// 106: a legal-person company by id or name; code < 0 means there is none.
	private Object findCompany(Req r) throws Fault {
		String id = r.str("companyID"), name = r.str("companyName");
		JsonObject found = db.first("company", c -> LEGAL.equals(str(c, "orgType"))
				&& (id != null ? id.equalsIgnoreCase(str(c, "companyID")) : name != null && name.trim().equals(str(c, "companyName"))));
		if (found == null)
			throw new Fault(-1, "企业不存在");
		JsonObject c = new JsonObject();
		c.add("companyInfo", companyInfo(found));
		return c;
	}

	// 110: a natural person creates a company (joins it as its linkman), a company member updates it.
	private Object saveCompany(Req r) throws Fault {
		JsonObject u = r.user, b = r.obj();
		JsonObject c = db.get("company", str(u, "companyID"));
		String name = r.str("companyName");
		if (name != null && db.first("company", o -> o != c && LEGAL.equals(str(o, "orgType")) && name.trim().equals(str(o, "companyName"))) != null)
			throw new Fault(-1, "该企业已存在");
		if (PERSON.equals(str(c, "orgType"))) {
			if (name == null)
				throw new Fault(-1, "企业名称不能为空");
			JsonObject linkman = new JsonObject();
			linkman.addProperty("name", str(u, "userName"));
			linkman.addProperty("mobile", str(u, "mobile"));
			JsonObject company = newCompany(LEGAL, name.trim(), linkman);
			s.merge(company, b);
			u.addProperty("companyID", str(company, "companyID"));
			db.save("user", u);
		} else {
			db.save("company", s.merge(c, b));
		}
		return userReply(u);
	}
}
