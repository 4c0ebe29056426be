package unnamed;

/** Makes the cutscene animations: 160-pixel frames of an image of game.sprites. */
public class Animations {
  Game game;

  public Animations(Game game) {
    this.game = game;
  }

  /** ticks: how many draws each frame shows, -1 for about one second. */
  public Animation load(int id, int frame, int x, int y, boolean loop, int ticks) {
    return new Animation(new Sprite(game.sprites.getImage(id), 160), frame, loop, ticks < 0 ? 20 : ticks);
  }
}
