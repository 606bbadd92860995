/*
 * Exposes one project icon, loaded once at class initialization from a bundled SVG path through
 * the platform icon manager and this class's class loader.
 */
package icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class PhpWorkshopIcons {

    @NotNull
    public static final Icon PhpStromWorkshopProject = load("icons/phpStromWorkshopProject.svg", 1153256364, 0);

    private static @NotNull Icon load(@NotNull String path, int cacheKey, int flags) {
        // The cache key and flags are passed to the icon manager unchanged.
        Icon icon = IconManager.getInstance().loadRasterizedIcon(path, PhpWorkshopIcons.class.getClassLoader(), cacheKey, flags);
        return icon;
    }
}
