// Stand-in for the host: loads icons. It does not render SVG: the icon has the size the SVG file states and
// paints nothing.
package com.intellij.ui;

import java.io.InputStream;
import java.net.URL;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.xml.parsers.DocumentBuilderFactory;
import java.awt.image.BufferedImage;
import org.w3c.dom.Element;

public final class IconManager {
  private static final IconManager INSTANCE = new IconManager();

  public static IconManager getInstance() {
    return INSTANCE;
  }

  /** Icons need no activation here: they are always loaded. */
  public static void activate(IconManager manager) {
  }

  public Icon loadRasterizedIcon(String path, ClassLoader classLoader, int cacheKey, int flags) {
    URL url = classLoader.getResource(path);
    if (url == null) {
      throw new IllegalStateException("Icon cannot be found in '" + path + "', classLoader=" + classLoader);
    }
    try (InputStream in = url.openStream()) {
      Element svg = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
      return new ImageIcon(new BufferedImage(size(svg, "width"), size(svg, "height"), BufferedImage.TYPE_INT_ARGB));
    }
    catch (Exception e) {
      throw new IllegalStateException("Icon cannot be loaded from '" + path + "'", e);
    }
  }

  private static int size(Element svg, String attribute) {
    String value = svg.getAttribute(attribute).replace("px", "");
    return value.isEmpty() ? 16 : (int)Double.parseDouble(value);
  }
}
