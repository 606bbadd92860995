/*
 * Checks that the workshop project icon loads and reports 16 by 16 pixels.
 */
package icons;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class PhpWorkshopIconsTest {
  @Test
  void workshopProjectIconLoadsFromItsSvg() {
    assertEquals(16, PhpWorkshopIcons.PhpStromWorkshopProject.getIconWidth());
    assertEquals(16, PhpWorkshopIcons.PhpStromWorkshopProject.getIconHeight());
  }
}
