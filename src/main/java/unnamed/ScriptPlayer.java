/*
 * Plays scripted stages: a stage id picks an animation id from stageIds and a command list from
 * scripts, which readNext consumes through scriptPos. Command 0 advances the animation one frame,
 * 1 sends the next value to game.stage.event, and 2 reads three more values (mode, reverse flag,
 * action) and starts a transition. render waits for the animation to end and then reads and runs
 * the next command, while renderPhase moves the transition through phases 1 to 3 and runs the
 * action in phase 2. Reading past the end of a script gives -1, which stops playback.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ScriptPlayer extends Painter {
  Game game;
  public Animation animation;
  public static boolean active = false;
  public boolean animDone;
  public boolean waiting;
  public int scriptId;
  public int scriptPos;
  public boolean visible;
  public int posX;
  public int posY;
  public int stepCount;
  public int frame;
  public int offset;
  public int phase;
  public int scrollLimit;
  public int action;
  public boolean reverses;
  public int tick;
  public int mode;
  public boolean usesScript;

  /**
   * Animation ids indexed by stage id; stageIdAt returns -1 for an index outside 0..13.
   */
  public static final int[] stageIds = {43, 44, 45, 46, 46, 47, 48, 47, 68, 69, 70, 49, 50, 71};
  // Command sequences per stage, consumed one value at a time by readNext()
  public int[][] scripts = {
    {0, 1, 5, 0, 2, 1, 0, 0},
    {0, 1, 6, 2, 0, 1, 2},
    {2, 1, 0, 4, 1, 7, 0, 1, 8, 0, 1, 9, 2, 0, 1, 8},
    {0, 1, 10, 2, 0, 1, 2},
    {0, 1, 30, 2, 0, 1, 6},
    {2, 1, 0, 3, 1, 40, 0, 2, 1, 0, 7},
    {0, 1, 47, 0, 0, 1, 48, 0, 0, 1, 49, 0, 1, 50, 2, 0, 1, 6},
    {0, 0, 2, 1, 1, 2},
    {0, 1, 63, 2, 1, 1, 2},
    {0, 1, 64, 0, 1, 65, 2, 1, 1, 2},
    {0, 1, 66, 0, 1, 67, 1, 68, 2, 0, 1, 6},
    {0, 0, 1, 75, 2, 0, 1, 6},
    {0, 1, 76, 0, 2, 0, 1, 7},
    {0, 1, 84, 0, 1, 85, 0, 1, 86, 0, 1, 87, 0, 0, 1, 88, 0, 1, 89, 0, 2, 0, 1, 2},
  };

  public ScriptPlayer(Game g) {
    game = g;
  }

  /**
   * Returns false for unmapped keys so the caller can use them. Stages 2 to 5 have no key; within
   * this class they are reached by action 1, which starts scriptId + 1.
   */
  public boolean handleInput() {
    boolean used = true;
    switch (Input.currentKey()) {
      case 1:
        startStage(0);
        break;
      case 3:
        startStage(1);
        break;
      case 24:
        startStage(6);
        break;
      case 31:
        startStage(7);
        break;
      case 35:
        startStage(8);
        break;
      case 40:
        startStage(9);
        break;
      case 42:
        startStage(10);
        break;
      case 50:
        startStage(11);
        break;
      case 51:
        startStage(12);
        break;
      case 59:
        startStage(13);
        break;
      default:
        used = false;
        break;
    }
    return used;
  }

  /**
   * frame and scriptPos start at -1 so the first readNext returns index 0 and the first nextFrame
   * shows frame 0.
   */
  public void startStage(int id) {
    active = true;
    visible = true;
    scriptId = id;
    posX = Game.startX;
    posY = Game.height - 160;
    animDone = false;
    waiting = true;
    animation = game.animations.load(stageIdAt(id), 0, posX, posY, false, -1);
    stepCount = animation.getSprite().frameCount;
    // The stage is reset only while the primary handler is the active one.
    if (Input.handlers[0] == Input.primary) game.stage.reset();
    frame = -1;
    scriptPos = -1;
    int cmd = readNext();
    runCommand(cmd);
    // A script that opens with a transition hides the animation. For example stage 2 reads 2, then
    // begin reads mode 1, flag 0 (so reverses is true) and action 4.
    if (cmd == 2) {
      visible = false;
      frame = 0;
    }
    game.stage.prepare();
    game.stage.refresh();
    Config.saveState();
    if (id == 3)
      game.stage.effects.play();
    Input.primary.press(0, true);
    SceneManager.setState(-1, 5);
  }

  public void stop() {
    active = false;
    // The animation is marked stopped before its reference is dropped.
    if (animation != null) {
      animation.stopped = true;
      animation = null;
    }
    game.stage.release();
    game.stage.unload();
    SceneManager.setState(-1, 3);
  }

  /**
   * Moves scriptPos so that begin reads the last three values as mode, reverse flag and action,
   * after scanning backwards for a 1 and storing the value after it as Config.nextStage. For stage
   * 0 (length 8) the scan starts at index 4 and finds 1 at index 1, so nextStage is 5, and begin
   * reads 1, 0, 0.
   */
  public void skipToEnd() {
    scriptPos = scripts[scriptId].length - 4;
    for (int i = scriptPos; i >= 0; i--) {
      if (scripts[scriptId][i] == 1) {
        Config.nextStage = scripts[scriptId][i + 1];
        break;
      }
    }
    begin();
  }

  public void checkSkip() {
    // Skipping is ignored while a transition is running.
    if (!isBusy()) {
      if (Game.isPressed(64)) {
        skipToEnd();
      } else if (Config.skipAllowed) {
        game.stage.menu.show();
      }
    }
  }

  public void nextFrame() {
    animDone = false;
    waiting = true;
    visible = true;
    switch (scriptId) {
      case 11:
        // The flashes fire before the frame is incremented, that is, when moving from frame 0
        // (stage 11) or frame 4 (stage 13).
        if (frame == 0) game.stage.flash();
        break;
      case 13:
        if (frame == 4) game.stage.flash();
        break;
    }
    frame++;
    // Once frame reaches stepCount no frame change is made, so the last frame stays on screen.
    if (frame >= stepCount) {
      return;
    }
    animation.gotoFrame(frame, true);
  }

  public void runNextEvent() {
    int eventId = readNext();
    game.stage.event(eventId);
  }

  public void runCommand(int cmd) {
    // A negative command means the script is exhausted. Values other than 0, 1 and 2 do nothing.
    if (cmd < 0) {
      stop();
      return;
    }
    switch (cmd) {
      case 0:
        nextFrame();
        break;
      case 1:
        runNextEvent();
        break;
      case 2:
        begin();
        break;
    }
  }

  public void render(Graphics g) {
    if (!visible) {
      return;
    }
    if (scriptId == 3 || scriptId == 4) {
      drawBackground(g, 0);
    }
    animation.draw(g, posX, posY);
    // Clearing waiting after the read makes sure each animation end is handled only once.
    // Fast-forward pauses the script.
    if (waiting && !Config.fastForward) {
      if (!animDone) {
        animDone = animation.isDone();
        if (animDone) {
          int cmd = readNext();
          waiting = false;
          runCommand(cmd);
        }
      }
    }
  }

  public int readNext() {
    scriptPos++;
    // scriptPos keeps growing past the end, so every later read also returns -1.
    if (scriptPos >= scripts[scriptId].length) {
      return -1;
    }
    return scripts[scriptId][scriptPos];
  }

  public void begin() {
    setup(true, 0, 0);
  }

  /**
   * A reverse flag of 0 makes the transition play backwards after the action. Non-script setups
   * never reverse.
   */
  public void setup(boolean fromScript, int actionId, int modeId) {
    offset = 0;
    phase = 1;
    scrollLimit = Game.scrollMax;
    tick = 0;
    usesScript = fromScript;
    if (fromScript) {
      mode = readNext();
      reverses = readNext() == 0;
      action = readNext();
      waiting = false;
    } else {
      action = actionId;
      mode = modeId;
      reverses = false;
    }
  }

  public void clearPhase() {
    phase = 0;
  }

  public void finish() {
    phase = 0;
    runEndAction();
  }

  public void runAction() {
    if (!usesScript) {
      switch (action) {
        case 5:
          game.stage.unload();
          finish();
          break;
      }
      return;
    }
    // At the script's final value, playback stops but the action below still runs.
    if (scriptPos >= scripts[scriptId].length - 1) stop();
    visible = true;
    switch (action) {
      case 0:
        if (Input.handlers[0] == Input.primary) game.stage.sync();
        break;
      case 1:
        startStage(scriptId + 1);
        break;
      case 2:
        game.stage.showDialog();
        finish();
        break;
      case 3:
        nextFrame();
        break;
      case 4:
        // Drops one value, then sends the following value as an event.
        readNext();
        runNextEvent();
        break;
      case 6:
        switch (scriptId) {
          case 4:
            game.stage.setPhase(5);
            break;
          case 6:
            game.stage.showDialog();
            break;
          case 10:
            game.stage.setPhase(9);
            break;
          case 11:
            game.stage.setPhase(12);
            break;
        }
        break;
      case 7:
        game.stage.sync();
        switch (scriptId) {
          case 5:
            Events.trigger(0);
            break;
          case 12:
            game.stage.event(77);
            break;
        }
        break;
      case 8:
        Config.openMenu(0);
        break;
    }
  }

  public void runEndAction() {
    switch (action) {
      case 0:
        game.stage.skipAll();
        break;
    }
  }

  public boolean isBusy() {
    return phase != 0;
  }

  /**
   * Mode 0 steps tick from 0 to 16 over the background frames, runs the action, then counts back
   * below 0 when reversing. Mode 1 grows black bars at the top and bottom until offset equals
   * scrollLimit. When reversing, setting the limit to 0 retracts the bars, and the transition
   * finishes at 0.
   */
  public void renderPhase(Graphics g) {
    if (phase <= 0) return;
    switch (mode) {
      case 0:
        // A tick outside 0..15 draws the plain background.
        if (tick < 0 || tick >= 16) {
          drawBackground(g, 0);
        } else {
          Sprites.draw(g, game.background, tick, 0, 0, Game.width, Game.height);
        }
        if (phase == 1) {
          tick++;
          if (tick >= 16) phase++;
        } else if (phase == 2) {
          runAction();
          if (reverses) {
            phase++;
          } else {
            finish();
          }
        } else {
          tick--;
          if (tick < 0) finish();
        }
        break;
      case 1: {
        drawHeader(g);
        fillRect(g, 0, 0, Game.width, offset, 0);
        fillRect(g, 0, offset - 2, Game.width, 2, 0x555555);
        int bottom = Game.height - offset;
        fillRect(g, 0, bottom, Game.width, offset, 0);
        fillRect(g, 0, bottom, Game.width, 2, 0x555555);
        if (offset == scrollLimit) {
          if (phase == 1) {
            phase++;
          } else if (phase == 2) {
            runAction();
            if (reverses) {
              phase++;
              scrollLimit = 0;
            } else {
              finish();
            }
          } else {
            finish();
          }
        }
        if (!Config.fastForward)
          offset = scroll(offset, scrollLimit, 3, 8, 24);
        break;
      }
    }
  }

  /**
   * Like runCommand, but stops on exhaustion without needing a negative command.
   */
  public void advanceOrStop() {
    int cmd = readNext();
    if (cmd < 0) {
      stop();
      return;
    }
    runCommand(cmd);
  }

  public int stageIdAt(int index) {
    if (index < 0 || index >= stageIds.length) return -1;
    return stageIds[index];
  }
}
