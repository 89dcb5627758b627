package com.pelvomex.xiaoniut.activity;

import static com.pelvomex.xiaoniut.TestServer.as;
import static com.pelvomex.xiaoniut.TestServer.next;
import static com.pelvomex.xiaoniut.TestServer.start;
import static com.pelvomex.xiaoniut.TestServer.type;
import static com.pelvomex.xiaoniut.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.StartRunner;
import com.pelvomex.xiaoniut.TestServer;
import com.pelvomex.xiaoniut.application.NiuApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Rule
	public TestServer server = new TestServer();

	/** Logs in through the login screen (which also logs in to IM and sets up the contact list). */
	static UserCenterLoginActivity login(String mobile, String password) {
		UserCenterLoginActivity a = Robolectric.buildActivity(UserCenterLoginActivity.class).setup().get();
		type(a, R.id.Mobile, mobile);
		type(a, R.id.Password, password);
		a.findViewById(R.id.btnLogin).performClick();
		return a;
	}

	private static void shows(MainActivity m, int tab, int header, int title) {
		m.findViewById(tab).performClick();
		shadowOf(m.getMainLooper()).idle();
		View h = m.findViewById(header);
		assertTrue(h.isShown());
		assertEquals(m.getString(title), ((TextView) h.findViewById(R.id.activity_title)).getText().toString());
	}

	@Test
	public void logsInThroughSplashIntoMain() {
		TestServer.signUp("zhang", "13800000001", "secret");
		UserCenterLoginActivity login = login("13800000001", "secret");
		SplashScreenActivity splash = start(SplashScreenActivity.class, next(login));
		assertTrue(login.isFinishing());
		start(MainActivity.class, next(splash));
		assertEquals("13800000001", NiuApplication.getInstance().getCurrentUserMobile());
	}

	@Test
	public void wrongPasswordStaysWithTheServersMessage() {
		TestServer.signUp("zhang", "13800000001", "secret");
		UserCenterLoginActivity login = login("13800000001", "wrong");
		waitFor(() -> NiuApplication.getInstance().getNiuDialog() != null);
		assertFalse(login.isFinishing());
		assertTrue(StartRunner.texts(NiuApplication.getInstance().getNiuDialog().getWindow().getDecorView())
				.contains("手机号或密码错误"));
	}

	@Test
	public void registersIntoMain() {
		UserCenterRegisterActivity reg = Robolectric.buildActivity(UserCenterRegisterActivity.class).setup().get();
		type(reg, R.id.Mobile, "13800000002");
		reg.findViewById(R.id.btnCaptcha).performClick();
		waitFor(() -> ReflectionHelpers.getField(reg, "_strCaptcha") != null);
		type(reg, R.id.UserName, "li");
		type(reg, R.id.Captcha, ReflectionHelpers.getField(reg, "_strCaptcha"));
		type(reg, R.id.PasswordOne, "secret");
		reg.findViewById(R.id.btnRegister).performClick();
		start(MainActivity.class, next(reg));
		assertEquals("li", NiuApplication.getInstance().getUserInfo().getUserName());
	}

	@Test
	public void splashWithoutTokenOpensLogin() {
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		start(UserCenterLoginActivity.class, next(splash));
	}

	@Test
	public void splashWithStoredTokenFetchesTheUser() {
		TestServer.signUp("zhang", "13800000001", "secret");
		NiuApplication.getInstance().getSharedPreferencesUtils().saveSharedPreferences("token",
				NiuApplication.getInstance().getServiceToken());
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		start(MainActivity.class, next(splash));
		assertEquals("zhang", NiuApplication.getInstance().getUserInfo().getUserName());
	}

	@Test
	public void anExpiredLoginAnsweredAfterMainClosedAlertsNothing() {
		as(TestServer.signUp("zhang", "13800000001", "secret"));
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		NiuApplication.getInstance().setServiceToken("expired");
		main.get().findViewById(R.id.btn_goods_page).performClick();
		main.get().getSupportFragmentManager().executePendingTransactions();
		View list = ReflectionHelpers.getField(ReflectionHelpers.getField(main.get(), "_goods_list_fragment"), "_pullToRefreshListView");
		main.pause().stop().destroy();
		waitFor(() -> list.getVisibility() == View.VISIBLE);
		assertNull(NiuApplication.getInstance().getNiuDialog());
	}

	@Test
	public void showsEachTab() {
		as(TestServer.signUp("zhang", "13800000001", "secret"));
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(m.findViewById(R.id.nav_branch_trustor).isShown());
		shows(m, R.id.btn_goods_page, R.id.app_goods_header, R.string.title_goods);
		shows(m, R.id.btn_line_page, R.id.app_line_header, R.string.title_line);
		shows(m, R.id.btn_vehicle_page, R.id.app_vehicle_header, R.string.title_vehicle);
		assertFalse(m.findViewById(R.id.app_goods_header).isShown());
		m.findViewById(R.id.btn_mine_page).performClick();
		shadowOf(m.getMainLooper()).idle();
		assertTrue(m.findViewById(R.id.btn_activity_uc).isShown());
		assertFalse(m.findViewById(R.id.app_vehicle_header).isShown());
		m.findViewById(R.id.btn_home_page).performClick();
		shadowOf(m.getMainLooper()).idle();
		assertTrue(m.findViewById(R.id.nav_branch_trustor).isShown());
	}
}
