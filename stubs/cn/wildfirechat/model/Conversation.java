// Stand-in for the (unserved) IM client SDK: a small in-memory working replacement.
package cn.wildfirechat.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/** A conversation is named by its type, its target (user or group id) and its line. */
public class Conversation implements Parcelable {

    public enum ConversationType {
        Single(0),
        Group(1),
        ChatRoom(2),
        Channel(3);

        private final int value;

        ConversationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ConversationType type(int value) {
            for (ConversationType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            throw new IllegalArgumentException("unknown conversation type " + value);
        }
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type == null ? -1 : type.getValue());
        dest.writeString(target);
        dest.writeInt(line);
        dest.writeInt(isLightLaw);
    }

    protected Conversation(Parcel in) {
        int t = in.readInt();
        type = t < 0 ? null : ConversationType.type(t);
        target = in.readString();
        line = in.readInt();
        isLightLaw = in.readInt();
    }

    public static final Creator<Conversation> CREATOR = new Creator<Conversation>() {
        @Override
        public Conversation createFromParcel(Parcel source) {
            return new Conversation(source);
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };
}
