/*
 * Runs one in-game purchase. It splits the activity's pay parameter string, signs a request and
 * posts it on a background thread to get an order id, then passes an order and role info to
 * Payment.getInstance().pay. init must run first so that m_act is set, and payReady then drives
 * do_sign, getServerInfo and, on the handler's thread, toPay. m_pay_params, m_pay_id and m_price
 * are shared state that toPay reads later, so a second payReady before the server replies replaces
 * them.
 */
package com.zalvitec.xzn2.official;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.nsxqnbxiaomi.Payment;
import com.nsxqnbxiaomi.entity.GameRoleInfo;
import com.nsxqnbxiaomi.entity.OrderInfo;
import com.unity3d.player.UnityPlayer;

import net.sourceforge.simcpux.MD5;
import net.sourceforge.simcpux.Util;

import org.json.JSONObject;

class GamePay
{
	private MainActivity m_act;
	private String[] m_pay_params;
	private String m_pay_id = ""; // 商品id
	private String m_pay_desc = ""; // 显示名称
	private String m_getOrder_url; // 获取订单号
	int m_price = 100000; // 价格
	String modify_price = ""; // 强制修改价格
	String m_pay_type = "normal";

	void init(MainActivity act)
	{
		m_act = act;
	}

	void payReady() 
	{
		Log.d(m_act.mTag, "z001: " + m_act.m_pay_param);
		// Fields are split on "_-_": index 4 is the goods id, 9 the display name, 10 the price, 11
		// the pay type, 12 an optional order URL and 13 a suffix used for one channel.
		m_pay_params = m_act.m_pay_param.split("_-_");
		String new_price = "";
		try
		{
			m_pay_id = m_pay_params[4];
			m_pay_type = m_pay_params[11];
			m_pay_desc = m_pay_params[9];
			new_price = m_pay_params[10];
 		}
		catch (Exception e)
		{
			Log.e(m_act.mTag, "payReady(): " + e.toString());
		}
		// A modify_price of the form "this_<price>" overrides the parsed price; for example,
		// "this_600" gives 600.
		if (modify_price.split("_")[0].equals("this"))
			new_price = modify_price.split("_")[1];
		m_price = Integer.parseInt(new_price);
		String post_data = OrderInfoUtil2_0.buildServerParam(m_act.m_pay_param, "empty", true, "quickpay", new_price);
		String ori = OrderInfoUtil2_0.buildServerParam(m_act.m_pay_param, "empty", false, "quickpay", new_price);
		Log.d(m_act.mTag, "z003: " + ori);
		// The sign is the MD5 of the parameter string built with the false flag plus the
		// activity's pay key, appended to the string built with the true flag.
		post_data = post_data + "&sign=" + MD5.getMessageDigest((ori + m_act.mPayKey).getBytes());
		Log.d(m_act.mTag, "z004: " + post_data);
		do_sign(post_data);
	}

	private void do_sign(String data) 
	{
		class OrderHandler extends Handler {
			public void handleMessage(Message msg) 
			{
				String resultInfo = (String)msg.obj;
				Log.d(m_act.mTag, "z005: "+resultInfo);

				JSONObject json;
				String status;
				try
				{
					json = new JSONObject(resultInfo);
					status = json.getString("status");
					Log.d(m_act.mTag, "z006: "+resultInfo);
				}
				catch (Exception e)
				{
					Log.d(m_act.mTag, e.toString());
					m_act.toasts(m_act.getText(R.string.http_failed)+": "+e.toString());
					return;
				}
				// Only status "0" counts as success; any other status is shown in a toast and no
				// payment starts.
				if(status == null || ! status.equals("0")) 
				{
					m_act.toasts(m_act.getText(R.string.http_failed)+"："+status);
					return;
				}
				try
				{
					JSONObject data = json.getJSONObject("data");
					String orderid = data.getString("orderid");
					Log.d(m_act.mTag, "z007: "+orderid);
					toPay(orderid);
				}
				catch (Exception e)
				{
					Log.d(m_act.mTag, e.toString());
				}
			}
		}

		OrderHandler handler = new OrderHandler();

		// A 13th field, when present, replaces the order URL; otherwise m_getOrder_url keeps
		// whatever value it already had.
		if (m_pay_params.length >= 13 && m_pay_params[12] != null)
			m_getOrder_url = m_pay_params[12];
		
		getServerInfo(m_getOrder_url, data, handler);
	}

	private void getServerInfo(final String url, final String params, final Handler handler) 
	{
		// The HTTP post runs on a new thread and its reply comes back through the handler; if the
		// post throws, msg.obj stays null and the message is still sent.
		new Thread(() -> {
				Message msg = new Message();
				try
				{
					String result = Util.HttpPosts(url, params);
					msg.obj = result;
					Log.d(m_act.mTag, "z010: "+result);
				}
				catch (Exception e)
				{
					Log.d(m_act.mTag, "z011: "+e.toString());
				}
				handler.sendMessage(msg); 
			}).start(); 
	}

	private void toPay(String cpOrderId)
	{
		String name = m_pay_params[9];
		// For this channel only, the goods name and the goods id both become the part of the name
		// before the first "-", followed by "-mi-" and field 13.
		if(m_act.mChannelid.equals("d3ce98427c6cb43b"))
		{
			name = name.split("-")[0] + "-mi-" + m_pay_params[13];
			m_pay_id = name;
		}
		
		// The notify URL is built from mSDKUrl, and the log shows only the part before "/v1".
		String newurl = m_act.mSDKUrl + "/v1/sdk/notify/quickpay/8d6ae88e653ea3af";
		m_act.log_d("tellServerUrl: " + newurl.split("/v1")[0]);
		GameRoleInfo role = new GameRoleInfo();
		
		/** 必须字段 serverID 服务器ID
		 * 类型 String
		 * 说明 CP为游戏区分的用于识别不同游戏服务区的唯一编号,为10进制数字
		 */
		role.setServerID(m_act.role_server_id);

		/** 必须字段 serverName 服务器名字
		 * 类型 String
		 * 说明 CP为游戏区分的用于识别不同游戏服务区的编号,例如 德玛西亚
		 */
		role.setServerName(m_act.server_name);

		/** 必须字段 gameRoleName 角色名字
		 * 类型 String
		 * 说明 CP为游戏中创建角色的自定义昵称
		 */
		role.setGameRoleName(m_act.role_name);

		/** 必须字段 gameRoleID 角色ID
		 * 类型 String
		 * 说明 CP为游戏角色的唯一标识ID
		 */
		role.setGameRoleID(m_act.role_id);
		role.setGameUserLevel(m_act.role_level);

		/** 必须字段 vipLevel 角色VIP等级
		 * 类型 String
		 * 说明 CP为游戏角色VIP等级,为10进制数字,不足2位补0
		 */
		role.setVipLevel("999");

		/** 
		 * 可选字段 gameBalance 角色游戏币余额
		 * 类型 String
		 * 说明 CP为游戏角色游戏币充值额度,为10进制数字
		 */
		role.setGameBalance(m_act.role_jewel);

		/** 
		 * 可选字段 partyName 角色工会名字
		 * 类型 String
		 * 说明 CP为游戏角色工会的自定义名字
		 */
		role.setPartyName(m_act.role_guild);

		// 金额单元分
		double amount = 0.01*m_price;

		// The amount set on the order is m_price times 0.01, so a price of 600 becomes 6.0, and
		// the server order id is used as both the CP order id and the extras param.
		OrderInfo order = new OrderInfo();

		/**	必须字段 cpOrderID
		 * 说明	CP订单号
		 */
		order.setCpOrderID(cpOrderId);

		/**
		 * 必须字段		goodsName
		 * 说明		商品名字
		 */	
		order.setGoodsName(name);

		/**
		 * 可选字段		count
		 * 说明		商品数量
		 */
		order.setCount(1);

		/**
		 * 必须字段		amount
		 * 说明		支付的金额
		 */
		order.setAmount(amount);

		/**
		 * 必须字段		goodsID
		 * 说明		商品ID
		 */			
		order.setGoodsID(m_pay_id);
		
		// Only this channel sets the goods description to "0"; other channels leave it unset.
		if(m_act.mChannelid.equals("02199f18429eca38"))
		{
			order.setGoodsDesc("0");
		}

		/**
		 * 选填字段	extrasParams
		 * 说明		透传参数
		 */		
		order.setExtrasParams(cpOrderId);
		order.setCallbackUrl(newurl);

		// 打包信息, 支付
		Payment.getInstance().pay(m_act, order, role);
		m_act.log_e("Amount: " + order.getAmount() + m_pay_id);
	}

	/**
	 * Forwards completion to Unity with an empty argument, so the Unity side receives no order or
	 * price data.
	 */
	void pay_done()
	{
		UnityPlayer.UnitySendMessage("game_main","re_char_ge_android_done","");
	}

	void transaction_done(int price) 
	{
	}

	private void appsflyer()
	{
	}
}
