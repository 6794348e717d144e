/*
 * Holds a league's id, name, type and level, none of which can change. Renaming means building a
 * new Selection, as PlayerListFragment.updateName does.
 */
package xyz.bravovan.softball.objects;

public class Selection {

    private final String id, name;
    private final int type, level;

    public Selection(String id, String name, int type, int level) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.level = level;
    }

    public String getId() { return id; }

    public String getName() { return name; }

    public int getType() { return type; }

    public int getLevel() { return level; }
}
