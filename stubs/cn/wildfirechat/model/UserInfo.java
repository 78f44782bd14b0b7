// Stand-in for the (unserved) IM client SDK: a small in-memory working replacement.
package cn.wildfirechat.model;

/** A user known to the client. */
public class UserInfo {
    public String uid;
    public String name;
    public String displayName;
    public String portrait;

    public UserInfo(String uid) {
        this.uid = uid;
    }
}
