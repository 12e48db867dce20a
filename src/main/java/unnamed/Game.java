/*
 * Runs the auto-training setup screen as a single shared instance. refresh rebuilds the on-screen
 * names from the player's skills (mode 0) or the consumable items (mode 1) and keeps the cursors
 * in range. reset then fills the description lines for the current choice. Keys move between tabs
 * and rows, the soft keys run the start or stop option and the list switch, and Pick carries out
 * those choices and the picks made in the potion grid. The chosen main, secondary and charm skills
 * and the potion are static, so they outlive the screen.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The auto-training screen: five tabs of slots (left and right), the skills or the potions to
 * put in them (up and down; the right soft key switches the list, potions in a grid), and fire
 * for "Bỏ vào" / "Thông tin". The left soft key chooses the monster and starts, or stops.
 */
public final class Game extends GameScreen {
    public static final String[] tabs = {"Đòn chính", "Luyện", "Hỗ trợ", "Bùa", "Nhóm"};
    public static Vector items = new Vector();
    /** While true the slots can be changed; it is false while the server trains the player. */
    public static boolean canChangeSlots = true;
    /**
     * The chosen slots are shared statically and painted in the header; null shows as "-".
     */
    public static GameItem selectedItem;
    public static SkillTemplate selectedSkill;
    public static SkillTemplate secondarySkill;
    public static SkillTemplate charmSkill;
    private static Game instance;
    public int tab;
    public int mode;
    public int skillIndex;
    public int itemIndex = -1;
    public int state;
    /** The menu that the screen's choices open. */
    public MenuController menu = Engine.menuBox;
    public Vector optionList = new Vector();
    public MenuOption leftOption;
    public MenuOption rightOption;
    public MenuOption stopOption;
    public MenuOption startOption;
    public MenuOption switchOption;
    public boolean pending;
    public boolean training;
    public String[] lines = {""};

    public static Game getInstance() {
        if (instance == null) {
            instance = new Game();
        }
        return instance;
    }

    private Game() {
        // The left soft key starts as "Chọn quái" and the right as "Đổi"; stopOption is built
        // ready to swap in while training.
        startOption = new MenuOption("Chọn quái", new Pick(this, 0));
        stopOption = new MenuOption("Dừng luyện", new DefaultTrainAction(Player.getInstance()));
        switchOption = new MenuOption("Đổi", new Pick(this, 1));
        leftOption = startOption;
        rightOption = switchOption;
    }

    /**
     * Group A and B test a group's flags value for exactly 1 or 2.
     */
    public static boolean isGroupA(int flags) {
        return flags == 1;
    }

    public static boolean isGroupB(int flags) {
        return flags == 2;
    }

    /**
     * Groups C, D and E split skill ids by remainder modulo 3: id 7 is in D, id 9 in C.
     */
    public static boolean isGroupC(int skillId) {
        return skillId % 3 == 0;
    }

    public static boolean isGroupD(int skillId) {
        return skillId % 3 == 1;
    }

    public static boolean isGroupE(int skillId) {
        return skillId % 3 == 2;
    }

    public void onEnter() {
        refresh();
        super.onEnter();
    }

    /** Reads the lists again: the player's skills, and the potions (consumable items). */
    public void refresh() {
        // The potion list is re-read on every refresh, even in skill mode, so the grid and
        // itemIndex stay current.
        items = GameItem.getConsumableItems();
        optionList.removeAllElements();
        // Mode 0 lists the skills and mode 1 the potions; each row shows only the name.
        Vector source = mode == 0 ? Creature.bagSkills : items;
        for (int i = 0; i < source.size(); i++) {
            Object o = source.elementAt(i);
            optionList.addElement(o instanceof SkillTemplate ? ((SkillTemplate) o).name : ((GameItem) o).getTemplate().name);
        }
        // A skill cursor past the end goes back to the first row.
        if (skillIndex >= Creature.bagSkills.size()) {
            skillIndex = 0;
        }
        // A potion cursor past the end goes to the last potion, or to -1 when there are none.
        if (itemIndex >= items.size()) {
            itemIndex = items.size() - 1;
        }
    }

    /** Shows what the selected skill or potion is. */
    public void reset() {
        // With no potion picked (itemIndex -1) the previous lines are kept.
        if (mode == 1 && itemIndex >= 0 && itemIndex < items.size()) {
            lines = SpriteRenderer.split(((GameItem) items.elementAt(itemIndex)).getDescription(false), '\n');
        } else if (mode == 0 && skillIndex < Creature.bagSkills.size()) {
            SkillTemplate s = (SkillTemplate) Creature.bagSkills.elementAt(skillIndex);
            // A skill shows two lines: its name, then its group's flags and its type.
            lines = new String[] {s.name, "Nhóm " + SpriteRenderer.getGroup(s.skillId).flags + ", loại " + s.type};
        }
        super.reset();
    }

    /** The potions to choose from, in a grid. */
    public void openItemGrid() {
        ItemGridMenu grid = ItemGridMenu.getInstance();
        grid.setLayout(0, 0, Engine.screenWidth - 40, Engine.screenHeight - 60, 5);
        Vector cells = new Vector();
        for (int i = 0; i < items.size(); i++) {
            // Each cell's action id is 10 plus its index, which Pick turns back into itemIndex.
            MenuOption cell = new MenuOption(((GameItem) items.elementAt(i)).getTemplate().name, new Pick(this, 10 + i));
            cell.item = (GameItem) items.elementAt(i);
            cells.addElement(cell);
        }
        grid.setItems(cells, "Chọn thuốc");
        grid.selectedIndex = 0;
        grid.onEnter();
    }

    public void handleInput() {
        // Left and right wrap around the five tabs: left from tab 0 goes to tab 4.
        if (Engine.isKeyDown(Engine.KEY_LEFT)) {
            tab = (tab + tabs.length - 1) % tabs.length;
        } else if (Engine.isKeyDown(Engine.KEY_RIGHT)) {
            tab = (tab + 1) % tabs.length;
        } else if (Engine.isKeyDown(Engine.KEY_UP) && mode == 0 && skillIndex > 0) {
            skillIndex--;
        } else if (Engine.isKeyDown(Engine.KEY_DOWN) && mode == 0 && skillIndex < Creature.bagSkills.size() - 1) {
            skillIndex++;
        } else if (Engine.isKeyDown(Engine.KEY_FIRE)) {
            // Fire opens the item menu for the current choice.
            new ItemMenu(this).run();
        } else if (Engine.isKeyDown(Engine.KEY_SOFT_LEFT)) {
            leftOption.run();
        } else if (Engine.isKeyDown(Engine.KEY_SOFT_RIGHT)) {
            rightOption.run();
        } else if (Engine.isKeyDown(Engine.KEY_CLEAR)) {
            // The clear key leaves the screen by resuming the world screen.
            Engine.spawner.resume();
        }
    }

    public void paint(Graphics g) {
        g.setColor(0x182018);
        g.fillRect(0, 0, Engine.screenWidth, Engine.screenHeight);
        Fonts.colored[3].drawText(g, "< " + tabs[tab] + " >", Engine.centerX, 2, 2);
        Fonts.normal.drawText(g, "Chính: " + name(selectedSkill) + "  Phụ: " + name(secondarySkill), 4, 16, 0);
        Fonts.normal.drawText(g, "Bùa: " + name(charmSkill) + "  Thuốc: " + (selectedItem == null ? "-" : selectedItem.getTemplate().name), 4, 29, 0);
        Fonts.colored[training ? 1 : 7].drawText(g, training ? "Đang luyện tự động" : "Chưa luyện", 4, 42, 0);
        // The list shows six rows and scrolls so the cursor is the last one once it passes row 5.
        // Example: cursor 8 shows rows 3 to 8, with the highlight at y 58 + 5·14 = 128.
        int first = Math.max(0, (mode == 0 ? skillIndex : itemIndex) - 5);
        for (int i = first; i < optionList.size() && i < first + 6; i++) {
            boolean on = mode == 0 ? i == skillIndex : i == itemIndex;
            if (on) {
                SpriteRenderer.drawHighlight(g, 4, 58 + (i - first) * 14, Engine.screenWidth - 8, 14);
            }
            Fonts.normal.drawText(g, (String) optionList.elementAt(i), 8, 59 + (i - first) * 14, 0);
        }
        // The description lines start below the list, 12 pixels apart.
        for (int i = 0; i < lines.length; i++) {
            Fonts.colored[2].drawText(g, lines[i], 4, 146 + i * 12, 0);
        }
        Engine.drawSoftKeys(g, leftOption, rightOption);
    }

    private static String name(SkillTemplate s) {
        return s == null ? "-" : s.name;
    }

    /** The screen's own choices: monsters to train on, switching lists, a potion of the grid. */
    static final class Pick implements Action {
        private final Game game;
        private final int id;

        Pick(Game game, int id) {
            this.game = game;
            this.id = id;
        }

        public void run() {
            // Id 0 asks the player for the monster to train on.
            if (id == 0) {
                Player.getInstance().showTraining();
            } else if (id == 1) {
                // Id 1 flips between the skill and potion lists, and opens the grid when potions
                // are shown.
                game.mode = 1 - game.mode;
                game.refresh();
                if (game.mode == 1) {
                    game.openItemGrid();
                }
            } else {
                // Grid ids from 10 upward select that potion; id 12 sets itemIndex 2, then opens
                // the item menu.
                game.itemIndex = id - 10;
                new ItemMenu(game).run();
            }
        }
    }
}
