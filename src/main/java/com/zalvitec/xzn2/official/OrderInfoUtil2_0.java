package com.zalvitec.xzn2.official;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

class OrderInfoUtil2_0
{
	// the order server's params in a fixed order; values URL-encoded when encode is true
	static String buildServerParam(String payParam, String ext, boolean encode, String payWay, String price)
	{
		String[][] pairs = {{"pay_param", payParam}, {"ext", ext}, {"pay_way", payWay}, {"price", price}};
		StringBuilder sb = new StringBuilder();
		for (String[] pair : pairs)
		{
			if (sb.length() > 0)
				sb.append('&');
			sb.append(pair[0]).append('=').append(encode ? URLEncoder.encode(pair[1], StandardCharsets.UTF_8) : pair[1]);
		}
		return sb.toString();
	}
}
