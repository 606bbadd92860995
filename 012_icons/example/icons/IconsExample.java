package icons;

import javax.swing.Icon;

/** Example of 012_icons: loads the workshop project icon and prints its size. */
public final class IconsExample {
  public static void main(String[] args) {
    Icon icon = PhpWorkshopIcons.PhpStromWorkshopProject;
    System.out.println("PhpStromWorkshopProject: " + icon.getIconWidth() + "x" + icon.getIconHeight());
  }
}
