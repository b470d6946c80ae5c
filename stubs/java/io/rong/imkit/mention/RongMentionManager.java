// Stand-in for RongCloud IMKit's RongMentionManager: the members picked with "@" while typing, turned into the
// MentionedInfo of the message being sent.
package io.rong.imkit.mention;

import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class RongMentionManager {
    private static final RongMentionManager INSTANCE = new RongMentionManager();
    private final List<UserInfo> mentioned = new ArrayList<>();

    public static RongMentionManager getInstance() {
        return INSTANCE;
    }

    public void mentionMember(UserInfo userInfo) {
        if (userInfo != null && userInfo.getUserId() != null) mentioned.add(userInfo);
    }

    /** The mentions of the message now sent (null if none); the picked members are cleared. */
    public MentionedInfo onSendButtonClick() {
        if (mentioned.isEmpty()) return null;
        List<String> ids = new ArrayList<>();
        StringBuilder names = new StringBuilder();
        for (UserInfo u : mentioned) {
            if (!ids.contains(u.getUserId())) {
                ids.add(u.getUserId());
                names.append('@').append(u.getName()).append(' ');
            }
        }
        mentioned.clear();
        return new MentionedInfo(MentionedInfo.MentionedType.PART, ids, names.toString().trim());
    }
}
