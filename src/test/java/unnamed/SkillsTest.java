/*
 * Each test logs in afresh, because login runs before every test, and then drives one world-menu
 * entry by keys: learning a skill, adding a skill point, repairing, setting up automatic training,
 * and the inlay and punch screens. Most checks pair the outgoing command with the dialog text or
 * player fields its reply must change. The command is matched by opcode and payload after a
 * Harness.mark(). Two tests instead run the menu actions directly, after setting the static state
 * those actions read, to reach their refusal branches.
 */
package unnamed;


import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Skills, repair, auto-training, inlay and punch, each from the world menu to the stand-in. */
public class SkillsTest {
    private Spawner world;

    @Before
    public void login() throws Exception {
        world = Harness.enterWorld();
    }

    @Test
    public void aSkillIsLearnedAfterItsConfirm() throws Exception {
        // Entry 3 opens the skill list, whose second option is the skill bought here.
        Harness.openMenuEntry(3);
        assertEquals("Liên trảm", ((MenuOption) Engine.menuBox.optionList.elementAt(1)).label);
        Harness.choose("Liên trảm");
        assertEquals("Bạn muốn học kỹ năng Liên trảm với giá 20xu không?", Harness.dialogText());
        // The mark comes just before the confirming key, so the matched command is the one that
        // key sent.
        int mark = Harness.mark();
        Harness.key(-6);
        assertEquals("recv op=109 bytes=[100 1]", Harness.waitForCommand(mark, 109));
        Harness.waitForDialog("Đã học kỹ năng Liên trảm.");
        // The 20-coin price must leave 80 coins, and the bag must now hold a second skill.
        assertEquals(80, world.player.coins);
        assertEquals(2, Creature.bagSkills.size());
    }

    @Test
    public void aSkillPointIsAddedOrRefusedWithItsReason() throws Exception {
        Harness.openMenuEntry(4);
        Player skills = Player.getInstance();
        assertEquals("Kỹ năng", skills.title);
        int mark = Harness.mark();
        Harness.key(-5);
        Harness.choose("Cộng điểm");
        // Choosing "Cộng điểm" on the first skill sends opcode 36 with index 0; the reply counts
        // skills from one, so it names skill 1.
        assertEquals("recv op=36 bytes=[0]", Harness.waitForCommand(mark, 36));
        Harness.waitForDialog("Đã cộng 1 điểm vào kỹ năng thứ 1.");

        Engine.closeDialog();
        // The first skill's required level is set one above the player's, so the action below must
        // refuse for level with no server round trip.
        Creature.skillCosts[0] = world.player.level + 1;
        new AddSkillPointAction(skills).run();
        assertEquals("Chưa đủ cấp độ để cộng. Xin đánh lên level yêu cầu để có thể cộng.", Harness.dialogText());
        Engine.closeDialog();
        world.player.skillPoints = 0;
        new AddSkillPointAction(skills).run();
        // skillCosts[0] is still above the level here, so getting the no-points text shows that
        // the points check is made before the level check.
        assertEquals("Đã hết điểm kỹ năng để cộng. Xin đánh lên level để có điểm kỹ năng.", Harness.dialogText());
    }

    @Test
    public void repairAsksItsCostThenTakesTheMoneyOrSaysThereIsNone() throws Exception {
        Harness.openMenuEntry(5);
        assertTrue(Engine.currentScreen instanceof RepairMenu);
        Harness.key(-6);
        // The cost is shown as a question before any money moves; -7 then dismisses it, sends
        // nothing and leaves money at 5000.
        assertEquals("Phí sửa chữa là 600 xu", Harness.dialogText());
        Harness.key(-7);
        assertEquals(null, Engine.activeMenu);
        assertEquals(5000, world.player.money);
        Harness.key(-6);
        int mark = Harness.mark();
        Harness.key(-6);
        // Money drops from 5000 to 4400, the 600 quoted, right after the confirming key and before
        // the server's command is checked.
        assertEquals(4400, world.player.money);
        assertEquals("recv op=72 bytes=[2]", Harness.waitForCommand(mark, 72));
        Harness.waitForDialog("Đã sửa xong, phí 600 xu.");
        // With everything mended, repairCost(2) must come to 0.
        assertEquals(0, world.player.repairCost(2));

        ((GameItem) world.player.equipped.elementAt(0)).durability = 0;
        // With durability 0 on the first equipped item and only 999 money, the same key must end
        // in "Hết tiền" instead of a cost prompt.
        world.player.money = 999;
        Engine.closeDialog();
        Harness.key(-6);
        assertEquals("Hết tiền", Harness.dialogText());
    }

    @Test
    public void trainingTakesSkillsAndPotionsAndStartsAtTheServer() throws Exception {
        Harness.openMenuEntry(6);
        Game game = Game.getInstance();
        assertSame(game, Engine.currentScreen);
        Harness.key(-5);
        Harness.choose("Bỏ vào");
        // -5 and "Bỏ vào" put the first skill, "Chém", into the training slot; -7 then moves on to
        // the item grid for the potion.
        assertEquals("Chém", Game.selectedSkill.name);
        Harness.key(-7);
        assertTrue(Engine.currentScreen instanceof ItemGridMenu);
        Harness.key(-7);
        Harness.choose("Bỏ vào");
        assertEquals("Bình máu", Game.selectedItem.getTemplate().name);
        Harness.key(-5);
        Harness.choose("Thông tin");
        // lines[0] is passed as the failure message, so a failed check shows the screen's first
        // line.
        assertTrue(game.lines[0], game.lines[1].startsWith("0Bình máu"));

        Harness.key(-6);
        Player targets = Player.getInstance();
        // -6 moves to the target list, whose first entry is the monster named by the server.
        assertEquals("Sói xám", ((CreatureEntry) targets.items.elementAt(0)).name);
        int mark = Harness.mark();
        Harness.key(-5);
        Harness.choose("Luyện con này");
        assertEquals("recv op=50 bytes=[0 0 1]", Harness.waitForCommand(mark, 50));
        // Choosing a target sends opcode 50 on its own; its answer dialog is closed so the next
        // choice starts from the training screen.
        Engine.closeDialog();
        mark = Harness.mark();
        Harness.key(-5);
        Harness.choose("Bắt đầu luyện");
        // Starting sends opcode 50 again with a different payload, and the client then has to
        // reach training with slot changes locked.
        assertEquals("recv op=50 bytes=[2 3 -23]", Harness.waitForCommand(mark, 50));
        Harness.waitFor("training", new Harness.Check() {
            public boolean ok() {
                return Game.getInstance().training && !Game.canChangeSlots;
            }
        });
        // The left option becomes "Dừng luyện", so the same key now stops training.
        assertEquals("Dừng luyện", game.leftOption.label);
    }

    @Test
    public void whileTrainingTheTrainingTabRefusesAChoice() throws Exception {
        Game game = Game.getInstance();
        game.mode = 0;
        game.tab = 1;
        // The static state is set by hand as if training were running: on mode 0, tab 1, with
        // slots locked and no skill chosen.
        Game.canChangeSlots = false;
        Game.selectedSkill = null;
        game.skillIndex = 0;
        new PutInAction(new ItemMenu(game)).run();
        assertEquals("Không thể chọn khi đang trong quá trình luyện tự động.", Harness.dialogText());
        // PutInAction must refuse with the training message and leave selectedSkill null.
        assertEquals(null, Game.selectedSkill);
        Harness.key(-5);
        assertEquals(null, Engine.activeMenu);
        Game.canChangeSlots = true;
        new PutInAction(new ItemMenu(game)).run();
        // Once slots are unlocked, tab 1 still opens no menu.
        assertEquals(null, Engine.activeMenu);
        game.tab = 4;
        new PutInAction(new ItemMenu(game)).run();
        // On tab 4 the same action puts skill "Chém" into the slot.
        assertEquals("Chém", Game.selectedSkill.name);
    }

    @Test
    public void inlayAndPunchOpenTheirItemsAndShowGems() throws Exception {
        int mark = Harness.mark();
        Harness.openMenuEntry(7);
        // Entry 7 sends opcode -34; the inlay screen is the shared Player instance switched to
        // MODE_INLAY.
        assertEquals("recv op=-34 bytes=[0]", Harness.waitForCommand(mark, -34));
        Harness.waitFor("the inlay screen", new Harness.Check() {
            public boolean ok() {
                return Engine.currentScreen == Player.getInstance() && Player.getInstance().mode == Player.MODE_INLAY;
            }
        });
        assertEquals("Khảm", Player.getInstance().title);
        assertTrue(Player.inlayMode);
        Harness.key(-5);
        Harness.choose("Xem");
        final Player p = Player.getInstance();
        // The gem details arrive after "Xem", so the item description is polled until it contains
        // "Tấn công +5%".
        Harness.waitFor("the gems", new Harness.Check() {
            public boolean ok() throws Exception {
                String d = Harness.description(p);
                return d != null && d.indexOf("Tấn công +5%") >= 0;
            }
        });
        mark = Harness.mark();
        Harness.openMenuEntry(8);
        // Punch sends the same opcode -34, so only the title and the static inlayMode tell it
        // apart from inlay.
        Harness.waitForCommand(mark, -34);
        Harness.waitFor("the punch screen", new Harness.Check() {
            public boolean ok() {
                return Engine.currentScreen == Player.getInstance() && "Đục lỗ".equals(Player.getInstance().title);
            }
        });
        // inlayMode is static, so the punch entry has to clear what inlay set.
        assertTrue(!Player.inlayMode);
    }
}
