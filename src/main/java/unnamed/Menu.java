/*
 * Opens menu 0 and keeps the current game state.
 */
package unnamed;

public class Menu {
  public void show() {
    Config.openMenu(0);
  }
}
