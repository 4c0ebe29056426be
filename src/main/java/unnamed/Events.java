package unnamed;

/** Hands stage events to the stage. */
public class Events {
  static Stage stage;

  public static void trigger(int id) {
    stage.event(id);
  }
}
