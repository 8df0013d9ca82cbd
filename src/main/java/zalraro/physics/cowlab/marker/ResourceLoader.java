package zalraro.physics.cowlab.marker;

import java.io.InputStream;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * <p>Description: Loads resources relative to a package through the class
 * loader of this class.</p>
 */
public class ResourceLoader {
  /**
   * package where all of these resources can be found locally.
   */
  private String _package = "";

  /**
   * package constructor loads local resources only.
   */
  public ResourceLoader () {
    this("");
  }

  /**
   * this constructor allows specification of a package name and will only load
   * resources from these packages.  All paths should use "/" as a seperator.
   *
   * @param pkg the package, null or empty for the root package
   */
  public ResourceLoader (String pkg) {
    // A trailing "/" is added so that prefix plus file name forms a path. An empty or null package
    // leaves names at the class-path root.
    _package = (pkg == null || pkg.length() == 0) ? "" : pkg + "/";
  }

  /**
   * loads resource identified by file.  It needs to be a file relative to the
   * loader's class loader.
   *
   * @param file the filename to open.
   * @return URL the resource, or null if the resource cannot be loaded.
   */
  public URL loadResource (String file) {
    ClassLoader loader = this.getClass().getClassLoader();
    // Class-loader names take no leading "/" and are resolved from the class-path root, not from
    // this class's package.
    return loader.getResource(_package + file);
  }

  /**
   * loads resource identified by file.  It needs to be a file relative to the
   * loader's class loader.
   *
   * @param file the filename to open.
   * @return InputStream the resource stream, or null if the resource cannot be loaded.
   */
  public InputStream loadResourceAsStream (String file) {
    ClassLoader loader = this.getClass().getClassLoader();
    return loader.getResourceAsStream(_package + file);
  }

  /**
   * loads resource identified by file, but makes it into an image icon rather
   * than returning the resource itself.
   *
   * @param file the filename to open.
   * @return ImageIcon the image resource, or null if the resource cannot be found.
   */
  public ImageIcon loadImage (String file) {
    URL url = loadResource(file);
    // A missing resource returns null, so callers can test for it and fall back.
    if (url == null) return null;
    return new ImageIcon(url);
  }
}
