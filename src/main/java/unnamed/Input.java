package unnamed;

/** The key that the game holds: set on press, cleared on release. */
public class Input {
  public static Input primary = new Input();
  public static Input[] handlers = {primary};
  public int key;

  public static int currentKey() {
    return handlers[0].key;
  }

  public void press(int code, boolean down) {
    key = down ? code : 0;
  }
}
