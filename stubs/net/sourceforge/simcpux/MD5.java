// Stand-in for the payment helper's MD5: 32 lowercase hex digits.
package net.sourceforge.simcpux;

import java.math.BigInteger;
import java.security.MessageDigest;

public class MD5
{
	public static String getMessageDigest(byte[] buffer)
	{
		try
		{
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(buffer)));
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
