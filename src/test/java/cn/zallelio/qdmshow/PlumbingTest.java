/*
 * Drives the app's network round trip against the BackendServer running in the same JVM. A
 * screen's click becomes an "InterfaceType" broadcast, DownLoadService turns it into an HTTP
 * request, and the answer reaches the screen's listener as toasts, dialogs and finished
 * activities. Other tests cover uploading a PNG through SocketHttpRequester and loading it by key
 * into QDImageView, an ended session that must not kill a worker thread, and the failure path when
 * the server is stopped. The app, server and waiting helpers are inherited from AppTestBase, and
 * every test that stops the server restarts it in finally so the next test finds it running.
 */
package cn.zallelio.qdmshow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import backend.BackendServer;
import cn.zallelio.qdmshow.android.view.QDImageView;
import cn.zallelio.qdmshow.beans.BranchExhibitionImg;
import cn.zallelio.qdmshow.util.FormFile;
import cn.zallelio.qdmshow.util.HttpOptimget;
import cn.zallelio.qdmshow.util.SocketHttpRequester;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.imageio.ImageIO;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The request path (screen → DownLoadService → stand-in → listener), images and uploads. */
public class PlumbingTest extends AppTestBase {

	/**
	 * Registers and logs in a member over HTTP before any screen runs, so the user code saved in
	 * user_info is one the server knows; otherwise the feedback would be rejected before it ever
	 * reached server.feedback().
	 */
	@Test
	public void aScreensRequestTravelsThroughTheBoundServiceAndItsAnswerReachesTheScreen() throws Exception {
		// a member, made through the stand-in's HTTP API, whose code the screen reads from user_info
		HttpOptimget.sendPost("usercenter/user/register", "registerParams.email=li@example.com&registerParams.password=secret1"
				+ "&registerParams.deviceToken=set-up&registerParams.securityCode=" + server.captcha("set-up"));
		String login = HttpOptimget.sendPost("usercenter/user/login", "loginParams.username=li@example.com&loginParams.password=secret1");
		// The login answer's data.userCode is the value the screens read back under the key
		// "usercode".
		String code = new JSONObject(login).getJSONObject("data").getString("userCode");
		// commit writes before returning, so the activity launched next already sees this code.
		app.getSharedPreferences("user_info", 0).edit().putString("usercode", code).commit();

		FeedBackActivity a = launch(FeedBackActivity.class);
		// typed text with '&', '+', '=' and spaces reaches the server as typed
		((EditText) a.findViewById(R.id.feedback)).setText("屏幕有坏点 & 闪屏+花屏=2次");
		a.findViewById(R.id.btn_submit).performClick();

		// awaitToast only waits for the toast; idle then runs what is still queued on the main
		// looper, so the dialog dismissal and finish have happened before the assertions below.
		awaitToast("提交成功");
		idle();
		// The server records each feedback as email|text, so this exact string proves no '&', '+',
		// '=' or space was split or changed in the form-encoded body.
		assertEquals("[li@example.com|屏幕有坏点 & 闪屏+花屏=2次]", server.feedback().toString());
		// lastRequest picks the newest "InterfaceType" broadcast; its package being the app's own
		// confines the request to this app's receiver.
		assertEquals("the request goes to this app alone", app.getPackageName(), lastRequest().getPackage());
		// The latest dialog is the loading dialog, recognised by its uploading_message view.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue("the loading dialog was shown, then closed",
				loading.findViewById(R.id.uploading_message) != null && shadowOf(loading).hasBeenDismissed());
		assertTrue(a.isFinishing());
	}

	@Test
	public void anUploadedPictureIsStoredAndItsKeyDownloadsIntoFilesAndShows() throws Exception {
		// A blank 40×30 image is encoded to PNG in memory, so the exact bytes sent can be compared
		// with the file downloaded later.
		BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		// Multipart upload to the file service; the first element of the answer's data array is
		// the key the picture is stored under.
		String answer = SocketHttpRequester.post("http://files.example:8081/FileServices/service/upload/uploadFile.do",
				new HashMap<String, String>(), new FormFile("a.png", png.toByteArray(), "file", "application/octet-stream"));
		String key = new JSONObject(answer).getJSONArray("data").getString(0);

		QDImageView view = showPicture(key);
		Drawable shown = view.imageView.getBackground();
		// The 40-pixel width shown as 32 is 40 × 0.8.
		assertEquals("scaled to 80% when memory is short", 32, ((BitmapDrawable) shown).getBitmap().getWidth());
		// The file saved under the key in the app's files directory must match the uploaded PNG
		// byte for byte.
		assertArrayEquals(png.toByteArray(), Files.readAllBytes(app.getFileStreamPath(key).toPath()));

		// a key the file server does not know: the default image, and no empty file left behind
		view = showPicture("nothing-here.png");
		assertEquals(R.drawable.img_default, shadowOf(view.imageView.getBackground()).getCreatedFromResId());
		assertFalse(app.getFileStreamPath("nothing-here.png").exists());
	}

	/**
	 * Launches ThreeTuPianActivity with a BranchExhibitionImg whose fidelity image is the key,
	 * then waits until QDImageView's inner image view has a background. Both a found picture and
	 * the default image end with a background, so it serves both cases; a single remaining child
	 * shows the progress bar was removed.
	 */
	private QDImageView showPicture(String key) {
		BranchExhibitionImg picture = new BranchExhibitionImg();
		picture.setFidelityImg(key);
		Intent intent = new Intent(app, ThreeTuPianActivity.class).putExtra("branchExhibitionImg", picture);
		QDImageView view = (QDImageView) launch(ThreeTuPianActivity.class, intent).findViewById(R.id.img);
		await("picture " + key, () -> view.imageView.getBackground() != null);
		assertEquals("the progress bar is gone", 1, view.getChildCount());
		return view;
	}

	private Intent lastRequest() {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// getBroadcastIntents keeps every broadcast in the order sent, so scanning from the end
		// finds the most recent request.
		for (int i = sent.size() - 1; i >= 0; i--) {
			if ("InterfaceType".equals(sent.get(i).getAction())) {
				return sent.get(i);
			}
		}
		throw new AssertionError("no request sent");
	}

	/**
	 * The "ended-session" user code makes the server answer as for an expired login; the test then
	 * checks that the screen handles this without any thread of the app throwing.
	 */
	@Test
	public void anEndedSessionAsksToLogInAgainAndTheAnswersThreadGoesOn() throws Exception {
		app.getSharedPreferences("user_info", 0).edit().putString("usercode", "ended-session").commit();
		List<Throwable> crashes = new CopyOnWriteArrayList<>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// Every thread's uncaught exception is recorded instead of being lost; the previous
		// handler is put back in finally so later tests are unaffected.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
		try {
			ModifyPasswordActivity a = launch(ModifyPasswordActivity.class);
			((EditText) a.findViewById(R.id.new_password)).setText("secret2");
			((EditText) a.findViewById(R.id.query_password)).setText("secret2");
			a.findViewById(R.id.submit).performClick();
			awaitToast("登录超时,请重新登录");
			await("the log-in dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& "登陆失效".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
			// After pending requests finish, the 300 ms sleep gives a late worker thread time to
			// throw before the list of crashes is read.
			finishRequests();
			Thread.sleep(300);
			assertEquals("no thread of the app died", "[]", crashes.toString());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	@Test
	public void checkingForANewVersionWithNoServerSaysTheRequestFailed() {
		MoreActivity more = launch(MoreActivity.class);
		// The server stops only after the screen is up, so only the version check itself meets the
		// failure.
		server.stop();
		try {
			row(more.findViewById(R.id.more_ll_body), "检查新版本").performClick();
			awaitToast("网络请求失败");
		} finally {
			BackendServer.start();
		}
	}

	/** The More row with this title. */
	private static View row(View v, String title) {
		// Depth-first search; a match needs both the more_rl_list id and the given tv_title text.
		// It returns null when no row matches.
		if (v.getId() == R.id.more_rl_list && title.equals(((TextView) v.findViewById(R.id.tv_title)).getText().toString())) {
			return v;
		}
		// The instanceof test sits in the loop condition, so leaf views end the search at once.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = row(((ViewGroup) v).getChildAt(i), title);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void anErrorAnswerGivesItsMsgAndAStoppedServerTheFailurePath() {
		MainActivity main = launch(MainActivity.class);
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		// Opening without animation and then idling lays out the left fragment's login fields
		// before they are typed into.
		drawer.openDrawer(Gravity.LEFT, false);
		idle();
		((EditText) main.findViewById(R.id.login_name)).setText("nobody@example.com");
		((EditText) main.findViewById(R.id.password)).setText("secret1");
		main.findViewById(R.id.login).performClick();
		// An unknown account gets the server's error message as a toast; the same click with the
		// server stopped then takes the network failure path instead.
		awaitToast("邮箱或密码错误");

		server.stop();
		try {
			main.findViewById(R.id.login).performClick();
			awaitToast("网络请求失败");
		} finally {
			BackendServer.start();
		}
	}
}
