/*
 * Lists the player's equipped items with their durability out of 100, and the repair fee next to
 * the money the player holds. Fire runs the left soft key's RepairAction, exactly as pressing that
 * key would. The right soft key hands control back to the spawner through Spawner.Open.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** The smith: the equipment with its durability, and what repairing all of it costs. */
public final class RepairMenu extends GameScreen {
    public final Spawner spawner;

    public RepairMenu(Spawner spawner) {
        this.spawner = spawner;
        leftButton = new MenuOption("Sửa", new RepairAction(this));
        rightButton = new MenuOption("Đóng", new Spawner.Open(spawner, -3));
    }

    public void handleInput() {
        if (Engine.isKeyDown(Engine.KEY_FIRE)) {
            // Returns after running the button, so the base input handling is skipped.
            leftButton.run();
            return;
        }
        super.handleInput();
    }

    public void paint(Graphics g) {
        g.setColor(0x281818);
        g.fillRect(0, 0, Engine.screenWidth, Engine.screenHeight);
        Fonts.colored[3].drawText(g, "Sửa đồ", Engine.centerX, 2, 2);
        Creature p = spawner.player;
        // A null equipped list draws no rows at all; otherwise each row sits 14 px below the one
        // before.
        for (int i = 0; p.equipped != null && i < p.equipped.size(); i++) {
            GameItem item = (GameItem) p.equipped.elementAt(i);
            Fonts.normal.drawText(g, item.getTemplate().name + "  " + item.durability + "/100", 8, 20 + i * 14, 0);
        }
        Fonts.colored[1].drawText(g, "Phí: " + Engine.formatNumber(p.repairCost(2)) + " " + SpriteRenderer.priceUnit
                + "   Có: " + Engine.formatNumber(p.money), Engine.centerX, Engine.screenHeight - 32, 2);
        super.paint(g);
    }
}
