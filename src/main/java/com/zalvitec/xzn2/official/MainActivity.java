/*
 * Bridges calls from the Unity scripts to the game's payment and patch-merge helpers: setRoleInfo
 * only stores its arguments in fields, while pay and apkMerge store theirs and then run the helper
 * on the UI thread. onCreate must run first, since it reads the channel id, SDK URL and pay key
 * from string resources, initialises the payment helper with this activity and registers the
 * activity as the SDK's pay callback.
 */
package com.zalvitec.xzn2.official;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.nsxqnbxiaomi.Payment;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity implements Payment.PayCallback
{
	String mTag = "unity";
	String mChannelid;
	String mSDKUrl;
	String mPayKey;
	String mPatchName;
	String m_pay_param;
	String role_server_id, server_name, role_id, role_name, role_level, role_jewel, role_guild;
	private GamePay m_gamePay = new GamePay();
	private AddApkDeal m_addApkDeal = new AddApkDeal();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mChannelid = getString(R.string.channel_id);
		mSDKUrl = getString(R.string.sdk_url);
		mPayKey = getString(R.string.pay_key);
		m_gamePay.init(this);
		m_addApkDeal.m_mainActivity = this;
		Payment.getInstance().setPayCallback(this);
	}

	// called by the Unity scripts
	public void setRoleInfo(String serverId, String serverName, String roleId, String roleName, String level, String jewel, String guild)
	{
		role_server_id = serverId;
		server_name = serverName;
		role_id = roleId;
		role_name = roleName;
		role_level = level;
		role_jewel = jewel;
		role_guild = guild;
	}

	public void pay(String payParam)
	{
		m_pay_param = payParam;
		runOnUiThread(() -> m_gamePay.payReady());
	}

	public void apkMerge(String patchName)
	{
		mPatchName = patchName;
		runOnUiThread(() -> m_addApkDeal.apkMerge());
	}

	@Override
	public void onPayResult(String cpOrderId, boolean paid)
	{
		// A successful payment is handed on to the payment helper, and a failed one only shows the
		// order id in a short toast.
		if (paid)
			m_gamePay.pay_done();
		else
			toasts("Not paid: " + cpOrderId);
	}

	void toasts(String text)
	{
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	void log_d(String text)
	{
		Log.d(mTag, text);
	}

	void log_e(String text)
	{
		Log.e(mTag, text);
	}
}
