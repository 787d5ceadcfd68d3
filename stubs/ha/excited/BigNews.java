// Stand-in for the bsdiff patcher: hands the work on to jbsdiff.
package ha.excited;

import io.sigpipe.jbsdiff.Patch;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

public class BigNews
{
	public static boolean make(String oldPath, String newPath, String patchPath)
	{
		try (OutputStream out = new FileOutputStream(newPath))
		{
			Patch.patch(Files.readAllBytes(Paths.get(oldPath)), Files.readAllBytes(Paths.get(patchPath)), out);
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}
}
