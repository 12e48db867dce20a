/*
 * Shows a menu of the current skill group's skills, one option per id, each running a
 * SkillChoiceAction that carries its position and id.
 */
package unnamed;

import java.util.Vector;

final class ListSkillsAction implements Action {
    final Spawner owner;

    ListSkillsAction(Spawner owner) { this.owner = owner; }

    public void run() {
        SkillGroup group = SpriteRenderer.getSkillGroup();
        // With no current group, nothing is shown.
        if (group != null) {
            Vector options = new Vector();
            for (int i = 0; i < group.skillIds.length; i++) {
                int idx = i;
                int id = group.skillIds[idx];
                // The label is looked up by skill id, not by position, so skillNames must cover
                // every id in the group.
                options.addElement(new MenuOption(
                        SpriteRenderer.skillNames[group.skillIds[idx]],
                        new SkillChoiceAction(this, group, idx, id)));
            }
            Engine.menuBox.show(options, 3);
        }
    }
}
