package com.rentedex.rongyun.entity;

/**
 * A chat group as the conversation title shows it: its name and whether it is an ordinary or a department group.
 */
public class GroupInfo {
    /**
     * Tells department groups from ordinary ones when the title is shown.
     */
    public enum GroupType {
        ORDINARY, DEPARTMENT
    }

    private final String id;
    private final String name;
    private final GroupType type;

    /**
     * All fields are final; a GroupInfo never changes after construction.
     */
    public GroupInfo(String id, String name, GroupType type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public GroupType getType() {
        return type;
    }
}
