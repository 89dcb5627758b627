package com.pelvomex.xiaoniut.activity;

import static com.pelvomex.xiaoniut.TestServer.as;
import static com.pelvomex.xiaoniut.TestServer.back;
import static com.pelvomex.xiaoniut.TestServer.confirm;
import static com.pelvomex.xiaoniut.TestServer.item;
import static com.pelvomex.xiaoniut.TestServer.next;
import static com.pelvomex.xiaoniut.TestServer.start;
import static com.pelvomex.xiaoniut.TestServer.text;
import static com.pelvomex.xiaoniut.TestServer.type;
import static com.pelvomex.xiaoniut.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.pelvomex.xiaoniut.R;
import com.pelvomex.xiaoniut.TestServer;
import com.pelvomex.xiaoniut.application.NiuApplication;
import com.pelvomex.xiaoniut.databridge.NiuDataParser;
import com.pelvomex.xiaoniut.model.NiuFileInfo;
import com.pelvomex.xiaoniut.network.NiuAsyncHttp;
import com.pelvomex.xiaoniut.utils.AppConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
	private static final String ID = "11010519491231002X";

	@Rule
	public TestServer server = new TestServer();

	/** Signs up and keeps the user and token as the login screen does. */
	private static void signUp(String name, String mobile) {
		as(TestServer.signUp(name, mobile, "secret"));
		// Saves the token as login does, so the screens that fetch the user find it.
		NiuApplication.getInstance().getSharedPreferencesUtils().saveSharedPreferences("token",
				NiuApplication.getInstance().getServiceToken());
	}

	private static UserCenterActivity center() {
		return Robolectric.buildActivity(UserCenterActivity.class).setup().get();
	}

	/** Taps the view and chooses item 2 (album) of NiuImager's sheet; returns the intent for NiuImagerActivity. */
	private static Intent album(Activity a, int id) {
		a.findViewById(id).performClick();
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_btns)).getChildAt(1).performClick();
		return next(a);
	}

	/** The picker hands back path as NiuImagerActivity does. */
	private static void pick(Activity a, int id, String path) {
		// Delivers the result to the activity under the request code it started with.
		shadowOf(a).receiveResult(album(a, id), Activity.RESULT_OK, new Intent().putExtra("IMAGE_PATH", path));
	}

	private static String photo(int w, int h) throws IOException {
		File f = File.createTempFile("photo", ".png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			// PNG is lossless, so the quality of 100 has no effect; the blank bitmap only fixes
			// the size.
			Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f.getPath();
	}

	@Test
	public void editsTheProfileWithAPhotoAndShowsItAgain() throws IOException {
		signUp("zhang", "13800000001");
		UserCenterActivity uc = center();
		uc.findViewById(R.id.btn_edit_activity).performClick();
		Intent request = next(uc);
		UserCenterUpdateActivity up = start(UserCenterUpdateActivity.class, request);
		item(up, R.id.UserName).setEditContent("wang");
		item(up, R.id.Address).setEditContent("人民路1号");
		pick(up, R.id.layout_modify_icon, photo(64, 64));
		up.findViewById(R.id.btn_save_activity).performClick();
		waitFor(up::isFinishing);
		back(uc, request, up);
		assertEquals("wang", text(uc, R.id.Name));
		assertEquals("人民路1号", item(uc, R.id.Address).getContentText());
		// The new portrait must have been uploaded, which gives it a URL under the server's
		// /files/.
		assertTrue(NiuApplication.getInstance().getUserInfo().getPortraitPhotoUrl().startsWith(AppConfig.SERVER_URL + "/files/"));
	}

	@Test
	public void submitsTheRealNameWithBothIdPhotos() throws IOException {
		signUp("zhang", "13800000001");
		UserCenterActivity uc = center();
		uc.findViewById(R.id.IDNumber).performClick();
		Intent request = next(uc);
		UserCenterUpdateActivity up = start(UserCenterUpdateActivity.class, request);
		// Opened from the ID number, the form hides the user name.
		assertFalse(up.findViewById(R.id.UserName).isShown());
		item(up, R.id.IDNumber).setEditContent(ID);
		pick(up, R.id.IDCardFrontPhoto, photo(80, 60));
		up.findViewById(R.id.btnSave).performClick();
		assertTrue(up.findViewById(R.id.container).isShown()); // the back photo is missing: nothing sent
		pick(up, R.id.IDCardBackPhoto, photo(80, 60));
		up.findViewById(R.id.btnSave).performClick();
		// The id number reaches the user info only after the server accepts both photos.
		waitFor(() -> ID.equals(NiuApplication.getInstance().getUserInfo().getIdNumber()));
		confirm();
		back(uc, request, up);
		assertEquals(ID, item(uc, R.id.IDNumber).getContentText());
		// After submission the entry reads 等待审核, and the real-name image stays hidden.
		assertEquals("等待审核", item(uc, R.id.IDNumber).getExtContentText());
		assertFalse(uc.findViewById(R.id.realnameimg).isShown());
	}

	@Test
	public void resetsThePasswordThenLogsInWithTheNewOne() {
		TestServer.signUp("zhang", "13800000001", "secret");
		UserCenterPasswordActivity pw = Robolectric.buildActivity(UserCenterPasswordActivity.class).setup().get();
		type(pw, R.id.Mobile, "13800000001");
		pw.findViewById(R.id.btnCaptcha).performClick();
		waitFor(() -> ReflectionHelpers.getField(pw, "_strCaptcha") != null);
		type(pw, R.id.Captcha, ReflectionHelpers.getField(pw, "_strCaptcha"));
		type(pw, R.id.PasswordOne, "better1");
		pw.findViewById(R.id.btnPassword).performClick();
		confirm();
		UserCenterLoginActivity login = start(UserCenterLoginActivity.class, next(pw));
		type(login, R.id.Mobile, "13800000001");
		type(login, R.id.Password, "better1");
		login.findViewById(R.id.btnLogin).performClick();
		// Logging in with the new password must lead to the splash screen.
		assertEquals(SplashScreenActivity.class.getName(), next(login).getComponent().getClassName());
	}

	private static UserCenterJoinCompanyActivity lookUp(String company) {
		UserCenterActivity uc = center();
		uc.findViewById(R.id.JoinToCompany).performClick();
		UserCenterJoinCompanyActivity join = start(UserCenterJoinCompanyActivity.class, next(uc));
		item(join, R.id.CompanyName).setEditContent(company);
		join.findViewById(R.id.btnNext).performClick();
		return join;
	}

	@Test
	public void createsACompanyThatASecondUserFindsAndAppliesTo() {
		signUp("zhang", "13800000001");
		UserCenterJoinCompanyActivity join = lookUp("牛牛物流");
		// This button appears only when the lookup finds no company by that name.
		waitFor(() -> join.findViewById(R.id.btnRegCompany).isShown());
		join.findViewById(R.id.btnRegCompany).performClick();
		waitFor(() -> "牛牛物流".equals(NiuApplication.getInstance().getCompanyInfo().getCompanyName()));
		confirm();
		// Creating the company restarts the app through the splash screen.
		assertEquals(SplashScreenActivity.class.getName(), next(join).getComponent().getClassName());

		// Replaces the stored token, so the later screens act as li.
		signUp("li", "13800000002");
		UserCenterJoinCompanyActivity other = lookUp("牛牛物流");
		waitFor(() -> other.findViewById(R.id.btnJoin).isShown());
		other.findViewById(R.id.btnJoin).performClick();
		// The reply names the company's creator as name（mobile）.
		waitFor(() -> text(other, R.id.tvMessage).contains("zhang（13800000001）"));
		assertFalse(other.findViewById(R.id.btnJoin).isShown());
	}

	@Test
	public void logsOutBackToLogin() {
		signUp("zhang", "13800000001");
		UserCenterActivity uc = center();
		uc.findViewById(R.id.btnLogout).performClick();
		confirm();
		assertEquals(UserCenterLoginActivity.class.getName(), next(uc).getComponent().getClassName());
		assertTrue(uc.isFinishing());
		// Logging out clears the stored token.
		assertEquals("", NiuApplication.getInstance().getSharedPreferencesUtils().loadStringSharedPreference("token"));
	}

	@Test
	public void shopPageClosesAndTheUserIsFetchedAgain() {
		signUp("zhang", "13800000001");
		UserCenterActivity uc = center();
		uc.findViewById(R.id.btn_activity_niushop).performClick();
		Intent request = next(uc);
		ShowUrlActivity web = start(ShowUrlActivity.class, request);
		assertEquals(web.getString(R.string.title_niudun), text(web, R.id.activity_title));
		// Changes the name on the server while the page is open, so the new name can only come
		// from fetching the user again after close.
		TestServer.call(105, TestServer.map("name", "wang"));
		web.findViewById(R.id.btn_back_activity).performClick();
		back(uc, request, web);
		waitFor(() -> "wang".equals(text(uc, R.id.Name)));
	}

	@Test
	public void realNameUnderReviewShowsItsPhotosFullScreen() throws IOException {
		signUp("zhang", "13800000001");
		// Submits the real name directly with both photos, without the update screen, so the user
		// is under review.
		NiuDataParser parser = new NiuDataParser(103);
		parser.setData("idNumber", ID);
		parser.addAttachmentFile(new NiuFileInfo("idFrontPhotoFileID", photo(8, 8), 1));
		parser.addAttachmentFile(new NiuFileInfo("idBackPhotoFileID", photo(8, 8), 1));
		TestServer.Reply reply = new TestServer.Reply();
		new NiuAsyncHttp(103, reply).doCommunicate(parser);
		waitFor(() -> reply.done);
		as(reply.json);
		UserCenterRealnameActivity rn = Robolectric.buildActivity(UserCenterRealnameActivity.class).setup().get();
		// While under review the confirm button stays disabled.
		assertFalse(rn.findViewById(R.id.btnConfirm).isEnabled());
		rn.findViewById(R.id.IDCardBackPhoto).performClick();
		ViewPager pager = (ViewPager) start(ViewPagerImageShower.class, next(rn)).findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		// Opens the pager on the tapped photo, the back, which is index 1 of 2.
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void albumPhotoComesBackCroppedAsImagePath() throws IOException {
		signUp("zhang", "13800000001");
		UserCenterUpdateActivity up = Robolectric.buildActivity(UserCenterUpdateActivity.class).setup().get();
		NiuImagerActivity imager = start(NiuImagerActivity.class, album(up, R.id.layout_modify_icon));
		Intent gallery = next(imager);
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		Uri uri = Uri.parse("content://media/external/images/media/7");
		// The content resolver serves this file for the gallery URI.
		shadowOf(imager.getContentResolver()).registerInputStream(uri, new FileInputStream(photo(300, 200)));
		shadowOf(imager).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(uri));
		assertEquals(Activity.RESULT_OK, shadowOf(imager).getResultCode());
		// The 300x200 photo is cut to a square on the shorter side, giving 200x200.
		Bitmap b = BitmapFactory.decodeFile(shadowOf(imager).getResultIntent().getStringExtra("IMAGE_PATH"));
		assertEquals(200, b.getWidth()); // the portrait's square crop
		assertEquals(200, b.getHeight());
	}
}
