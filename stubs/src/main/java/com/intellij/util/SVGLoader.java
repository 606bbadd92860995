// Stand-in for the host: loads an icon image. The stand-in host has no SVG renderer: it reads what ImageIO reads
// (null for SVG data, as for an unreadable image).
package com.intellij.util;

import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import javax.imageio.ImageIO;

public final class SVGLoader {
  private SVGLoader() {
  }

  public static Image load(InputStream stream, float scale) throws IOException { return ImageIO.read(stream); }

  public static Image load(URL url, float scale) throws IOException { return ImageIO.read(url); }
}
