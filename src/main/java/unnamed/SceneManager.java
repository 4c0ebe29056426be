package unnamed;

/** The open menu (-1: none) and the game's state: 5 cutscene, 3 play. */
public class SceneManager {
  public static int menu = -1, state;

  public static void setState(int menu, int state) {
    SceneManager.menu = menu;
    SceneManager.state = state;
  }
}
