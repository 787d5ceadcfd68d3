// Stand-in for the payment helper's HTTP post: params as a form body, the response body back.
package net.sourceforge.simcpux;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class Util
{
	public static String HttpPosts(String url, String params) throws IOException
	{
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = conn.getOutputStream())
		{
			out.write(params.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = conn.getInputStream())
		{
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
