/*
 * Robolectric tests that drive the app as a user would, through its launcher activity, the
 * real-name dialog, the debug panel and a local server, and then check the screens, toasts, logs
 * and stored preferences. A @Before step resets the SDK's static singletons and flags so each test
 * starts like a new process. Helpers such as at and birthday fix the clock and the age, and idle
 * advances the main looper so that delayed steps such as the startup page and the per-minute
 * counter run.
 */
package rentebex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static rentebex.utils.SharedObject.*;

import android.Manifest;
import android.app.*;
import android.content.Intent;
import android.os.*;
import android.provider.Settings;
import android.view.*;
import android.widget.*;

import com.dorletor.keng10.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.file.Files;
import java.time.*;
import java.util.*;
import java.util.function.BooleanSupplier;

import paysdk.StubPay;
import rentebex.activitys.*;
import rentebex.baseframe.kengsdk.R;
import rentebex.core.KengSDK;
import rentebex.factorys.*;
import rentebex.handler.PublicizesHandler;
import rentebex.utils.*;
import server.StubServer;

/** 像用户一样从启动器运行应用 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * Captured once when the class loads, so each test can undo the time zone that at() sets.
	 */
	static final TimeZone ZONE = TimeZone.getDefault();
	HttpServer server;

	/** 静态状态回到新进程时的样子 */
	@Before
	public void newProcess() throws Exception {
		TimeZone.setDefault(ZONE);
		// Utils holds the application as its context until an activity registers itself.
		Utils.init(RuntimeEnvironment.getApplication());
		set(KengSDK.class, "mInstance", null);
		set(PublicizesHandler.class, "mInstance", null);
		set(PublicizesFactory.class, "ads", new HashMap<>());
		// With the singletons cleared, the next getInstance reruns their constructors, including
		// the online fetch and the ad loading.
		KengSDK.floatview1 = null;
		AuthenticationActivity.isShowHealthTipsing = StubPay.paid = false;
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
		}
	}

	/**
	 * Writes a static field, private or not, through reflection.
	 */
	static void set(Class<?> owner, String name, Object value) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** 在KENG_SERVER所指的本机端口启动替身服务器 */
	void startServer(File dir) throws Exception {
		// The port comes from the KENG_SERVER meta-data, so requests from Utils.get reach this
		// server.
		server = StubServer.start(URI.create(Utils.getMetaDataKey("KENG_SERVER")).getPort(), dir);
	}

	static File sdFile(String name) {
		return new File(Environment.getExternalStorageDirectory(), name);
	}

	/** 打开应用（已有存储权限），过启动页3秒，返回到达的页面 */
	static Activity start() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// Three seconds of main-looper time take the startup page past its delay to the next
		// activity it starts.
		idle(3000);
		return next();
	}

	@SuppressWarnings("unchecked")
	static Activity launch(Intent intent) {
		try {
			// Creates and resumes the activity the intent names, passing the intent along.
			return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static Intent nextIntent() {
		// Each call removes the returned intent from the recorded queue, so successive calls see
		// later starts.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static Activity next() {
		return launch(nextIntent());
	}

	static Activity game() {
		Activity game = next();
		assertTrue(game instanceof MainActivity);
		return game;
	}

	/** 首次启动，以age周岁实名进入游戏 */
	static Activity game(int age) {
		start();
		// An 18-character ID made of area digits, the eight-digit birthday and a sequence ending
		// in X, which getBirthday accepts.
		auth("张三", "110101" + birthday(age) + "123X");
		return next();
	}

	static void idle(long ms) {
		// Runs the main-looper tasks due within ms, such as the counter's one-minute posts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** 等后台请求的结果回到主线程 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls up to 250 times, every 20 ms, for about five seconds in all, running main-looper
		// tasks each round so results posted from background threads arrive.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			idle(0);
		}
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	static String text(Dialog dialog) {
		return text(dialog.getWindow().getDecorView());
	}

	/** 可见的文字 */
	static String text(View view) {
		String text = "";
		// Only text views on screen count, and an empty one contributes its hint instead, as an
		// empty input field does.
		if (view instanceof TextView && view.isShown()) {
			TextView textView = (TextView) view;
			return (textView.length() > 0 ? textView.getText() : textView.getHint()) + "\n";
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			text += text(((ViewGroup) view).getChildAt(i));
		}
		return text;
	}

	static String screen() {
		return text(((Activity) Utils.getContext()).getWindow().getDecorView());
	}

	static void has(String text, String part) {
		assertTrue(part + " 不在 " + text, text.contains(part));
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static void type(Dialog dialog, int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}

	/**
	 * Returns the text of whichever dialog is latest after the click, which may be a new one the
	 * click opened.
	 */
	static String click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		return text(dialog());
	}

	/** 点按钮，在弹框中输入text后确定 */
	static String edit(Dialog panel, int button, String text) {
		// The panel button opens an edit dialog, which becomes the latest dialog.
		click(panel, button);
		type(dialog(), R.id.dialog_edit, text);
		return click(dialog(), R.id.dialog_sure);
	}

	static void auth(String name, String idCard) {
		type(dialog(), R.id.auth_name, name);
		type(dialog(), R.id.auth_idcard, idCard);
		click(dialog(), R.id.auth_sure);
	}

	/** 今天满age周岁的生日 */
	static String birthday(int age) {
		// Today's date age years back, written as yyyyMMdd, so getAuthenticationAge reports
		// exactly age.
		return LocalDate.now().minusYears(age).toString().replace("-", "");
	}

	/** 本地时间设为今天的hour点多 */
	static void at(int hour) {
		// offset falls in -12..11 and equals the wanted hour minus the current UTC hour, modulo
		// 24. With the UTC hour at 20 and hour 12, (12 - 20 + 36) % 24 - 12 is -8, which gives
		// GMT-8, where it is 12 o'clock.
		int offset = (hour - (int) (System.currentTimeMillis() / 3600000 % 24) + 36) % 24 - 12;
		// Offsets of zero or more need an explicit plus sign, as in GMT+0 or GMT+4.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT" + (offset < 0 ? "" : "+") + offset));
	}

	/** 测试机器上进入游戏，点浮标打开测试面板 */
	static DebugAlertDialog panel() throws Exception {
		// The marker file makes isPhoneDebug true, so init adds the float buttons.
		sdFile("android.rentebex.debug.test").createNewFile();
		game(30);
		KengSDK.floatview1.performClick();
		return (DebugAlertDialog) dialog();
	}

	// 启动：README的启动命令 mvn -q test -Dtest=AppTest#appStart 打印日志、到达的页面和弹框

	@Test
	public void appStart() {
		Activity reached = start();
		System.out.println(String.join("\n", ZLog.logs) + "\n到达页面：" + reached + "\n弹框：\n" + text(dialog()));
		assertTrue(reached instanceof AuthenticationActivity);
		// The splash ad must have been shown during startup.
		has(ZLog.logs.toString(), "广告调起展示成功");
	}

	@Test
	public void startupGoesOnWithoutSplashAd() {
		// Removing the splash entry before start makes showSplashAd report error 1, and startup
		// must still reach the authentication page.
		PublicizesHandler.getInstance().config.json.optJSONObject("ad").remove("splash");
		assertTrue(start() instanceof AuthenticationActivity);
		has(ZLog.logs.toString(), "错误代码：1，错误信息：没有开屏广告配置");
	}

	@Test
	public void startupGoesOnAfterPermissionGrantedOrDeniedAndBackFromSettings() {
		// 0 and -1 are the granted and denied permission results.
		for (int result : new int[] {0, -1}) {
			StartupPageActivity page = Robolectric.buildActivity(StartupPageActivity.class).setup().get();
			page.onRequestPermissionsResult(1, shadowOf(page).getLastRequestedPermission().requestedPermissions, new int[] {result});
			if (result != 0) {
				Intent settings = nextIntent();
				assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
				// Simulates coming back from the settings page, which resumes startup through
				// onActivityResult.
				shadowOf(page).receiveResult(settings, 0, null);
			}
			idle(3000);
			assertEquals(AuthenticationActivity.class.getName(), nextIntent().getComponent().getClassName());
			assertEquals(R.anim.zoom_enter, shadowOf(page).getPendingTransitionEnterAnimationResourceId());
		}
	}

	// 防沉迷

	@Test
	public void firstStartRefusesWrongIdsThenAdultPlaysWithoutCount() {
		start();
		// An ID that is too short, one too long, one with an impossible date, and one with a
		// lowercase letter are all rejected. A blank name is then refused even with a valid
		// leap-day ID.
		for (String id : new String[] {"11010120080101123", "1101012008010112345", "110101200802301234", "1101012008010112x4"}) {
			auth("张三", id);
		}
		auth("", "11010119800229123X");
		has(toast(), "身份证号码错误");
		assertEquals("false", getString("keng_userdata"));
		auth("张三", "11010119800229123X");
		game();
		// An adult plays for 200 minutes without the minute counter ever starting.
		idle(200 * 60000);
		assertNull(getString("keng_authentication_time"));
	}

	@Test
	public void minorPlaysUntilTheDailyLimit() {
		at(12);
		game(12);
		int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		int limit = day == Calendar.SATURDAY || day == Calendar.SUNDAY ? 180 : 90;
		// One minute short of the limit no tip shows; the check after the next minute reaches the
		// limit.
		idle((limit - 1) * 60000L);
		assertFalse(dialog().isShowing());
		idle(60000);
		has(text(dialog()), "游戏时间已用完");
		assertEquals(KengSDK.getInstance().getDayData(), getString("keng_daydata"));
	}

	@Test
	public void touristCannotPayAndPlaysOneHourThenMustAuthenticate() {
		at(12);
		start();
		click(dialog(), R.id.auth_tourist);
		game();
		StubPay.paid = true;
		KengSDK.getInstance().pay(1); // 游客不能支付，弹出实名认证
		assertEquals("0", getString("keng_authentication_buymoney"));
		dialog().dismiss();
		// After the authentication dialog is dismissed, an hour of play reaches the tourist limit
		// and ends tourist mode.
		idle(60 * 60000);
		// Confirming the tip opens the authentication view, because a tourist has no stored
		// birthday.
		click(dialog(), R.id.dialog_sure);
		click(dialog(), R.id.auth_tourist);
		has(toast(), "游客体验时间已用完");
	}

	@Test
	public void nextStartResetsDayMonthAndOldTouristThenNightTip() {
		// The state a 17-year-old would leave on an earlier day and in an earlier month, with a
		// used-up tourist session.
		String[] values = {"keng_authentication", "true", "keng_userdata", birthday(17), "keng_daydata", "20251231",
				"keng_authentication_time", "90", "keng_monthdata", "202512", "keng_authentication_buymoney", "300", "keng_touristmode", "end"};
		for (int i = 0; i < values.length; i += 2) {
			updateKey(values[i], values[i + 1]);
		}
		// Writes an old tourist start date to the day file; the assertions expect startup to reset
		// tourist mode to default.
		KengSDK.getInstance().fileWrite("2000-01-01", "keng10kengday.txt");
		at(23);
		start();
		// A new month clears the monthly total.
		assertEquals("0", getString("keng_authentication_buymoney"));
		assertEquals("default", getString("keng_touristmode"));
		Activity game = game();
		has(text(dialog()), "22:00");
		idle(5 * 60000);
		// The minute counter was reset for the new day, and it does not run while the night tip is
		// up.
		assertEquals("0", getString("keng_authentication_time"));
		click(dialog(), R.id.dialog_sure);
		// Confirming the tip finishes the game page.
		assertTrue(game.isFinishing());
	}

	@Test
	public void antiAddictionNotOpenGoesStraightIntoGame() {
		// Turning anti-addiction off in the app meta-data must skip the real-name dialog
		// altogether.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.dorletor.keng10")
				.applicationInfo.metaData.putString("KENG_ANTIINDULGENCE", "close");
		start();
		game();
		assertNull(dialog());
	}

	// 支付

	/** 生日birthday、本月已充值total元时付计费点1（6元），是否付款 */
	static boolean pay(String birthday, int total) {
		updateKey("keng_userdata", birthday);
		updateKey("keng_authentication_buymoney", total + "");
		KengSDK.getInstance().pay(1);
		// True only when exactly the 6-yuan price was added, that is, when the payment went
		// through.
		return getInt("keng_authentication_buymoney") == total + 6;
	}

	@Test
	public void ageBandsAndMonthlyLimits() {
		game(30);
		StubPay.paid = true;
		// The expected bands are: under 8, never; 8 to 15, while the month's total is at most 200;
		// 16 and 17, at most 400; 18 and over, no limit. The total is checked before the price is
		// added, so paying 6 on top of 200 is allowed.
		assertFalse(pay(birthday(7), 0));
		assertTrue(pay(birthday(8), 200));
		assertFalse(pay(birthday(8), 201));
		assertFalse(pay(birthday(15), 201));
		assertTrue(pay(birthday(16), 201));
		assertTrue(pay(birthday(17), 400));
		assertFalse(pay(birthday(17), 401));
		// A user whose 18th birthday is tomorrow still counts as 17.
		assertFalse(pay(Integer.parseInt(birthday(18)) + 1 + "", 401)); // 明天满18周岁
		assertTrue(pay(birthday(18), 5000));
		// Either switch turns the age check off, so even a 7-year-old can pay.
		AuthenticationActivity.isShowAuthentication = "close";
		assertTrue(pay(birthday(7), 0));
		AuthenticationActivity.isShowAuthentication = "open";
		AuthenticationActivity.isCloseAuthenticationBool = true;
		assertTrue(pay(birthday(7), 0));
	}

	@Test
	public void paidPriceCountsTowardsTheMonthUntilANewMonth() {
		game(12);
		StubPay.paid = true;
		updateKey("keng_authentication_buymoney", "190");
		// Starting from 190, the first 68-yuan payment goes through and reaches 258; the second is
		// refused because the total is now over 200.
		KengSDK.getInstance().pay(3);
		KengSDK.getInstance().pay(3);
		assertEquals("258", getString("keng_authentication_buymoney"));
		// A month stamp from an earlier month makes the next start clear the total, so one payment
		// leaves 6.
		updateKey("keng_monthdata", "202511");
		start();
		KengSDK.getInstance().pay(1);
		assertEquals("6", getString("keng_authentication_buymoney"));
	}

	@Test
	public void noPayFormShowsTheClosedChannelDialog() {
		game(30);
		// An empty pay list leaves no default pay, so paying shows the closed-channel dialog.
		PayFactory.init();
		KengSDK.getInstance().pay(1);
		has(text(dialog()), "支付通道已关闭");
	}

	// 测试面板

	@Test
	public void noFloatButtonWithoutTestFile() {
		game(30);
		assertNull(KengSDK.floatview1);
	}

	@Test
	public void infoButtonsAndScrollHeight() throws Exception {
		DebugAlertDialog panel = panel();
		// Each info button's dialog must contain the matching answer.
		int[] buttons = {R.id.sdkVersion, R.id.comment_log, R.id.get_appid, R.id.initad, R.id.cheakPhoneDebug, R.id.cheakLiuHai,
				R.id.shenhe, R.id.adParam, R.id.sdklist, R.id.paycodes, R.id.cheakAdPos};
		String[] answers = {KengSDK.getVersion(), "实名认证成功", "keng10", "official", "属于测试机器", "不属于刘海屏", "非审核",
				"banner：{\"banner\":\"adsdk.StubBannerAd\"}", "支付 stubpay：paysdk.StubPay", "计费点 3：68元", "video：[video]"};
		for (int i = 0; i < buttons.length; i++) {
			has(click(panel, buttons[i]), answers[i]);
		}
		panel.setScrollViewHeight(300);
		assertEquals(300, panel.getScrollViewHeight());
	}

	@Test
	public void payAndInputButtons() throws Exception {
		Dialog panel = panel();
		StubPay.paid = true;
		// Codes 1 and 2 are paid, while the blank and non-numeric entries add nothing, so the
		// total is 6 plus code 2's price, 36 in all.
		edit(panel, R.id.pay_btn, "1");
		edit(panel, R.id.pay_moni, "2");
		edit(panel, R.id.pay_btn, "");
		edit(panel, R.id.pay_moni, "x");
		assertEquals("36", getString("keng_authentication_buymoney"));
		ZLog.logs.clear();
		// Confirm logs the default text and then the close callback; cancel logs only the close
		// callback.
		click(panel, R.id.pay_btntest);
		click(dialog(), R.id.dialog_sure);
		click(panel, R.id.pay_btntest);
		click(dialog(), R.id.dialog_cancel);
		assertEquals("[输出文案：默认文案, 关闭回调, 关闭回调]", ZLog.logs.toString());
	}

	@Test
	public void viewsTipsAndFloatButtons() throws Exception {
		Dialog panel = panel();
		has(click(panel, R.id.show_auth), "游客模式");
		has(click(panel, R.id.show_healthytime1), "22:00");
		has(click(panel, R.id.show_healthytime2), "游戏时间已用完");
		// change_float switches to the second float button, whose click opens a new panel;
		// switching again hides that button.
		click(panel, R.id.change_float);
		KengSDK.floatview2.performClick();
		assertNotSame(panel, dialog());
		click(panel, R.id.change_float);
		assertEquals(View.GONE, KengSDK.floatview2.getVisibility());
		panel.show();
		// dialogclosebtu hides the first float button and closes the panel, while dialogclose only
		// closes the panel.
		click(panel, R.id.dialogclosebtu);
		assertEquals(View.GONE, KengSDK.floatview1.getVisibility());
		assertFalse(panel.isShowing());
		panel.show();
		click(panel, R.id.dialogclose);
		assertFalse(panel.isShowing());
	}

	// 广告

	@Test
	public void adButtonsAndTheirErrors() throws Exception {
		Dialog panel = panel();
		has(edit(panel, R.id.showinter, "inter"), "没有成功加载"); // 开屏展示过这个实例
		// A video shows an overlay on the page that closes when tapped.
		edit(panel, R.id.shoevideo, "video");
		has(screen(), "广告（点击关闭）");
		// An unmapped tag and a class that can't be created give different errors.
		has(edit(panel, R.id.showinter, "none"), "没有插屏映射配置信息");
		PublicizesHandler.getInstance().config.json.getJSONObject("video").put("x", "adsdk.NoSuchAd");
		has(edit(panel, R.id.shoevideo, "x"), "没有初始化成功");
		edit(panel, R.id.shoebanner, "banner");
		edit(panel, R.id.shoebanner, "banner");
		// While a banner is up, another request reports that one is already showing; closebanner
		// removes it so a new one can appear.
		has(edit(panel, R.id.shoebanner, "banner"), "已有横幅在展示");
		click(panel, R.id.closebanner);
		assertFalse(screen().contains("横幅广告"));
		edit(panel, R.id.shoebanner, "banner");
		has(screen(), "横幅广告");
		click(panel, R.id.shownative);
		has(screen(), "原生广告");
		click(panel, R.id.closenative);
		assertFalse(screen().contains("原生广告"));
	}

	// 服务器

	@Test
	public void serverTimeAndItsErrorWhenDown() throws Exception {
		Dialog panel = panel();
		// The first request runs with no server and must show an error. The server is then
		// started, and the second request must show the time JSON.
		for (String answer : new String[] {"发生错误", "{\"time\":"}) {
			Dialog asked = dialog();
			click(panel, R.id.servertime);
			// The reply arrives from a background thread, so the test waits for a new dialog.
			waitFor(() -> dialog() != asked);
			has(text(dialog()), answer);
			if (server == null) {
				startServer(new File("stubs/server"));
			}
		}
	}

	@Test
	public void exchangeCodes() throws Exception {
		startServer(new File("stubs/server"));
		Dialog panel = panel();
		// Pairs of the code typed and the toast expected: a successful code with its data, an
		// already-used code, an unknown code, and a blank code, which fails locally with -2.
		String[] answers = {"VIP888", "成功：{\"diamond\":88}", "VIP888", "错误：2,兑换码已使用", "NONE", "错误：1,", "", "错误：-2,"};
		for (int i = 0; i < answers.length; i += 2) {
			// The toast is reset so that waitFor sees only this round's toast.
			ShadowToast.reset();
			edit(panel, R.id.showexchangecode, answers[i]);
			waitFor(() -> toast() != null);
			has(toast(), answers[i + 1]);
		}
		click(panel, R.id.showexchangecode);
		click(dialog(), R.id.dialog_cancel);
		assertEquals("兑换取消", toast());
	}

	@Test
	public void onlineParametersTakeEffectFromTheNextStart() throws Exception {
		File dir = Files.createTempDirectory("online").toFile();
		// The server's online reply turns anti-addiction off and marks the app as in review.
		Files.write(new File(dir, "online.json").toPath(), "{\"ANTIINDULGENCE_IS_CLOSE\":\"true\",\"KENG_IN_REVIEW\":\"true\"}".getBytes());
		startServer(dir);
		start();
		Dialog firstView = dialog();
		// Waits until the first start has stored the fetched values.
		waitFor(() -> getString("KENG_IN_REVIEW") != null);
		sdFile("android.rentebex.debug.test").createNewFile();
		start();
		game();
		// No new dialog appears on the second start: the stored parameter took effect and the game
		// opened directly.
		assertSame(firstView, dialog());
		KengSDK.floatview1.performClick();
		has(click(dialog(), R.id.shenhe), "审核中");
	}
}
