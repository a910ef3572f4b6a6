package com.xiaomi.mimc.common;

import com.xiaomi.mimc.MIMCUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Xiaomi's MIMC service (not part of the SDK): an in-process relay. It keeps the
 * tokens the app's server issued, the members of each unlimited group and each group's sequence.
 * The replacement server calls issue(token, account) whenever it hands out a chat token; the
 * other members are used by MIMCUser.
 */
public final class MIMCRelay {
    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<Long, Set<MIMCUser>> groups = new HashMap<>();
    private static final Map<Long, Long> sequences = new HashMap<>();

    private MIMCRelay() {
    }

    /**
     * Registers token as valid for the given app account (the userId the app logs in with).
     */
    public static synchronized void issue(String token, String account) {
        tokens.put(token, account);
    }

    public static synchronized boolean isValid(String token, String account) {
        return token != null && account != null && account.equals(tokens.get(token));
    }

    public static synchronized void join(long topicId, MIMCUser user) {
        Set<MIMCUser> members = groups.get(topicId);
        if (members == null) {
            members = new LinkedHashSet<>();
            groups.put(topicId, members);
        }
        members.add(user);
    }

    public static synchronized void quitAll(MIMCUser user) {
        for (Set<MIMCUser> members : groups.values()) {
            members.remove(user);
        }
    }

    /**
     * Gives the message the group's next sequence and hands it to every member but the sender.
     * Returns the sequence, or -1 when the sender has not joined the group.
     */
    public static long send(long topicId, MIMCUser sender, byte[] payload) {
        List<MIMCUser> receivers;
        long sequence;
        synchronized (MIMCRelay.class) {
            Set<MIMCUser> members = groups.get(topicId);
            if (members == null || !members.contains(sender)) {
                return -1;
            }
            Long last = sequences.get(topicId);
            sequence = last == null ? 1 : last + 1;
            sequences.put(topicId, sequence);
            receivers = new ArrayList<>(members);
        }
        for (MIMCUser receiver : receivers) {
            if (receiver != sender) {
                receiver.receiveUnlimitedGroupMessage(sequence, payload);
            }
        }
        return sequence;
    }
}
