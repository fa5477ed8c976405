/*
 * Gives the platform's fullscreen, no-title-bar theme one shared name, which the activity test
 * expects the game activity to use.
 */
package mobi.renvafen.core.resources;

public final class Styles {
    public static final int DefTheme = android.R.style.Theme_NoTitleBar_Fullscreen;
}
