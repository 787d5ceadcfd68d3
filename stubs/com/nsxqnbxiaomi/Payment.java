// Stand-in for the channel SDK's billing (not rebuilt): every order is answered not paid.
package com.nsxqnbxiaomi;

import android.app.Activity;

import com.nsxqnbxiaomi.entity.GameRoleInfo;
import com.nsxqnbxiaomi.entity.OrderInfo;

public class Payment
{
	public interface PayCallback
	{
		void onPayResult(String cpOrderId, boolean paid);
	}

	private static final Payment instance = new Payment();
	private PayCallback callback;

	public static Payment getInstance()
	{
		return instance;
	}

	public void setPayCallback(PayCallback callback)
	{
		this.callback = callback;
	}

	public void pay(Activity activity, OrderInfo order, GameRoleInfo role)
	{
		callback.onPayResult(order.getCpOrderID(), false);
	}
}
