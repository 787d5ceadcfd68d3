package com.zalvitec.xzn2.official;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;

import gameserver.OrderServer;
import io.sigpipe.jbsdiff.Diff;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HexFormat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	private static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";
	private MainActivity act;

	@Before
	public void setUp()
	{
		act = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void starts()
	{
		assertTrue(act.getApplication() instanceof GameApplication);
		assertEquals("d3ce98427c6cb43b", act.mChannelid);
	}

	// waits for the order thread's answer to reach the UI thread
	private String waitForToast() throws Exception
	{
		// Polls at most 250 times, 20 ms apart, so for about 5 seconds; each idle runs the tasks
		// posted to the main looper, which is where the toast is made.
		for (int i = 0; i < 250 && ShadowToast.getLatestToast() == null; i++)
		{
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	private boolean unityGot(String message)
	{
		return ShadowLog.getLogsForTag("Unity").stream().anyMatch(log -> log.msg.equals(message));
	}

	@Test
	public void paysThroughOrderServerAndSdk() throws Exception
	{
		// Port 0 lets the system pick a free port, read back from the server's address for the pay
		// string.
		OrderServer server = new OrderServer(0);
		String param = "a_-_b_-_c_-_d_-_gold60_-_f_-_g_-_h_-_i_-_60 Gold-pack_-_600_-_normal_-_http://127.0.0.1:" + server.http.getAddress().getPort() + "/order_-_7";
		act.setRoleInfo("1", "S1", "r9", "Hero", "30", "500", "Guild");
		act.pay(param);
		String toast = waitForToast();
		server.http.stop(0);
		assertEquals(1, server.orders.size());
		String orderId = server.orders.keySet().iterator().next();
		assertEquals("Not paid: " + orderId, toast);
		String plain = OrderInfoUtil2_0.buildServerParam(param, "empty", false, "quickpay", "600");
		// The sign is the MD5 of the unencoded params with the pay key appended, in lowercase hex,
		// while the posted body carries the URL-encoded params.
		String sign = HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest((plain + act.mPayKey).getBytes()));
		assertEquals(OrderInfoUtil2_0.buildServerParam(param, "empty", true, "quickpay", "600") + "&sign=" + sign, server.orders.get(orderId));
		assertTrue(!unityGot("game_main re_char_ge_android_done "));
		act.onPayResult(orderId, true);
		assertTrue(unityGot("game_main re_char_ge_android_done "));
	}

	@Test
	public void unreachableOrderServerToastsHttpFailed() throws Exception
	{
		// Nothing is expected to listen on port 1, so the post fails and the toast starts with the
		// http_failed string.
		act.pay("a_-_b_-_c_-_d_-_e_-_f_-_g_-_h_-_i_-_j_-_600_-_normal_-_http://127.0.0.1:1/order_-_7");
		assertTrue(waitForToast().startsWith(act.getString(R.string.http_failed)));
	}

	@Test
	public void buildServerParamEncodesOnlyWhenAsked()
	{
		// URLEncoder turns a space into + and / into %2F, while keys and the & separators stay as
		// they are.
		assertEquals("pay_param=a b/c&ext=e&pay_way=q&price=6", OrderInfoUtil2_0.buildServerParam("a b/c", "e", false, "q", "6"));
		assertEquals("pay_param=a+b%2Fc&ext=e&pay_way=q&price=6", OrderInfoUtil2_0.buildServerParam("a b/c", "e", true, "q", "6"));
	}

	@Test
	public void mergesPatchAndOpensInstaller() throws Exception
	{
		shadowOf(act.getApplication()).grantPermissions(WRITE);
		byte[] newApk = "new apk".getBytes();
		ByteArrayOutputStream patch = new ByteArrayOutputStream();
		// The patch is diffed against the APK at sourceDir, so merging it onto that file must
		// yield exactly newApk.
		Diff.diff(Files.readAllBytes(new File(act.getApplicationInfo().sourceDir).toPath()), newApk, patch);
		File dir = Environment.getExternalStorageDirectory();
		Files.write(new File(dir, "p.patch").toPath(), patch.toByteArray());
		act.apkMerge("p.patch");
		assertArrayEquals(newApk, Files.readAllBytes(new File(dir, "xzn2.apk").toPath()));
		assertTrue(unityGot("ui/load_apk_panel ApkMerged success"));
		Intent intent = shadowOf(act).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", intent.getType());
		assertEquals("ha.excited.provider", intent.getData().getAuthority());
	}

	@Test
	public void mergeStopsAtEachFailedCheck() throws Exception
	{
		// No write permission has been granted yet, so the merge stops with a toast and a
		// permission request whose third entry is the write permission.
		act.apkMerge("p.patch");
		assertEquals("No IO Permission", ShadowToast.getTextOfLatestToast());
		assertEquals(WRITE, shadowOf(act).getLastRequestedPermission().requestedPermissions[2]);
		// With SDK_INT lowered to 22, the test expects the permission stop to be passed and the
		// missing patch file to be reported next.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
		act.apkMerge("p.patch");
		assertEquals("PatchPath is not exits", ShadowToast.getTextOfLatestToast());
		// A corrupt patch makes the patcher return false, which reaches Unity as the fail message.
		Files.write(new File(Environment.getExternalStorageDirectory(), "p.patch").toPath(), "corrupt".getBytes());
		act.apkMerge("p.patch");
		assertTrue(unityGot("ui/load_apk_panel ApkMerged fail"));
	}
}
