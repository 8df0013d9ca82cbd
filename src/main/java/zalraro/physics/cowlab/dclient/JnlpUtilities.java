package zalraro.physics.cowlab.dclient;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * <p>Description: Helpers for a program that may run under Java Web Start. The
 * JNLP API is reached by reflection, so nothing here needs it at build time.</p>
 */

public class JnlpUtilities
{
	/**
	 * Returns the url that image names are resolved against: the code base of
	 * the Web Start BasicService, or outside Web Start the working directory.
	 *
	 * @return URL the code base, ending in "/".
	 */
	public static URL getCodeBase ()
	{
		try
		{
			Class<?> basic = Class.forName("javax.jnlp.BasicService");
			Object service = Class.forName("javax.jnlp.ServiceManager")
					.getMethod("lookup", String.class)
					.invoke(null, basic.getName());
			return (URL) basic.getMethod("getCodeBase").invoke(service);
		} catch (Exception e)
		{
			// not running under Web Start: use the working directory.
		}
		try
		{
			return new File(System.getProperty("user.dir")).toURI().toURL();
		} catch (MalformedURLException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
