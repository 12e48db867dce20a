/*
 * Two-option selection screen that keeps exactly one option selected once one is. Pressing up or
 * down swaps which option is selected and copies that option's value into the shared Dialog
 * instance. Both options still receive every update and key event, whichever one is selected.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class CardSelectScreen extends Screen {
  private final MenuOption leftOption;
  private final MenuOption rightOption;

  CardSelectScreen(final Spawner canvas, MenuOption left, MenuOption right) {
    leftOption = left;
    rightOption = right;
  }

  public final void update() {
    if (Engine.isKeyPressed(Engine.KEY_UP) || Engine.isKeyPressed(Engine.KEY_DOWN)) {
      // Toggles on the left option's flag; if neither option starts selected, the first press
      // selects the left one.
      if (leftOption.selected) {
        leftOption.selected = false;
        rightOption.selected = true;
        Dialog.getInstance().selectedValue = rightOption.value;
      } else {
        leftOption.selected = true;
        rightOption.selected = false;
        Dialog.getInstance().selectedValue = leftOption.value;
      }
    }
    leftOption.update();
    rightOption.update();
  }

  public final void handleKey(int k) {
    leftOption.handleKey(k);
    rightOption.handleKey(k);
  }

  public final void draw(Graphics g) {
    Fonts.normal.drawText(g, "Seri", 10, 26, 0);
    Fonts.normal.drawText(g, "Mã thẻ", 10, 61, 0);
    leftOption.draw(g);
    // The clip is narrowed only before the right option is drawn, and it remains set after draw
    // returns.
    g.setClip(0, 0, 140, 100);
    rightOption.draw(g);
  }
}
