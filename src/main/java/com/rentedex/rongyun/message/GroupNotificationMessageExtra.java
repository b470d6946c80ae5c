package com.rentedex.rongyun.message;

/**
 * The JSON in the extra of a group notification: which group it is about and who created it.
 */
public class GroupNotificationMessageExtra {
    /**
     * Getters only; the values come from the JSON in the notification's extra.
     */
    private String groupId;
    private String groupName;
    private String creatorId;

    public String getGroupId() { return groupId; }
    public String getGroupName() { return groupName; }
    public String getCreatorId() { return creatorId; }
}
