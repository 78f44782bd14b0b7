// Stand-in for the (unserved) IM client SDK: a small in-memory working replacement.
package cn.wildfirechat.model;

import java.util.Objects;

/** A conversation is named by its type, its target (user or group id) and its line. */
public class Conversation {

    public enum ConversationType {
        Single,
        Group,
        ChatRoom,
        Channel
    }

    public ConversationType type;
    public String target;
    public int line;
    /** 1 marks a light-law conversation (set by the app, not part of the conversation's identity). */
    public int isLightLaw;

    public Conversation() {
    }

    public Conversation(ConversationType type, String target) {
        this(type, target, 0);
    }

    public Conversation(ConversationType type, String target, int line) {
        this.type = type;
        this.target = target;
        this.line = line;
    }

    public void setIsLightLaw(int isLightLaw) {
        this.isLightLaw = isLightLaw;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Conversation)) return false;
        Conversation that = (Conversation) o;
        return line == that.line && type == that.type && Objects.equals(target, that.target);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, target, line);
    }

    @Override
    public String toString() {
        return "Conversation{" + type + ", " + target + ", " + line + "}";
    }
}
