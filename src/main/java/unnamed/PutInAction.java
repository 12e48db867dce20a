/*
 * Stores the highlighted entry in one of Game's static selection slots, chosen by the game's mode
 * and tab. Mode 1 picks an item; mode 0 picks a skill from Creature.bagSkills and routes it to the
 * selected, secondary or charm slot. Where slot changes are locked, a confirm dialog carrying a
 * CancelAction is shown instead.
 */
package unnamed;

final class PutInAction implements Action {
    final ItemMenu owner;

    PutInAction(ItemMenu owner) { this.owner = owner; }

    public void run() {
        if (Engine.debugMode) owner.game.state = 5;

        if (owner.game.mode == 1) {
            // An index of -1 or past the end of the list selects nothing.
            if (owner.game.itemIndex != -1 && owner.game.itemIndex <= Game.items.size() - 1) {
                // Among item tabs, only tab 1 is blocked while slots are locked.
                if (owner.game.tab == 1 && !Game.canChangeSlots) {
                    Engine.confirm("Không thể chọn khi đang trong quá trình luyện tự động.", new CancelAction(this));
                    return;
                }
                Game.selectedItem = (GameItem) Game.items.elementAt(owner.game.itemIndex);
            }
            return;
        }

        // Other modes, or an empty skill bag, change nothing.
        if (owner.game.mode == 0 && Creature.bagSkills.size() > 0) {
            if (owner.game.tab == 0 || owner.game.tab == 2 || owner.game.tab == 3) {
                Game.selectedSkill = (SkillTemplate) Creature.bagSkills.elementAt(owner.game.skillIndex);
            } else if (owner.game.tab == 4) {
                SkillTemplate skill = (SkillTemplate) Creature.bagSkills.elementAt(owner.game.skillIndex);
                // Tab 4 routes by the group flags of the skill's id; a skill in neither group is
                // not stored.
                ObjectGroup group = SpriteRenderer.getGroup(skill.skillId);
                if (Game.isGroupA(group.flags)) {
                    Game.selectedSkill = skill;
                } else if (Game.isGroupB(group.flags)) {
                    Game.secondarySkill = skill;
                }
            } else {
                // Every tab other than 0, 2, 3 and 4 needs slot changes allowed.
                if (!Game.canChangeSlots) {
                    Engine.confirm("Không thể chọn khi đang trong quá trình luyện tự động.", new CancelAction(this));
                    return;
                }
                SkillTemplate skill = (SkillTemplate) Creature.bagSkills.elementAt(owner.game.skillIndex);
                // Checked in the order C, D, E; the first match wins, and a skill matching none is
                // not stored.
                if (Game.isGroupC(skill.skillId)) {
                    Game.charmSkill = skill;
                } else if (Game.isGroupD(skill.skillId)) {
                    Game.secondarySkill = skill;
                } else if (Game.isGroupE(skill.skillId)) {
                    Game.selectedSkill = skill;
                }
            }
        }
    }
}
