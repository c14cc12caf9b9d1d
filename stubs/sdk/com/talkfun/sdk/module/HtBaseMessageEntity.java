/* Stand-in for the talkfun live-class SDK (com.talkfun.sdk): only the members this app uses, plain, no vendor code. */
package com.talkfun.sdk.module;

/** A message of the room: who sent it, with which role, when ("HH:mm:ss"). */
public class HtBaseMessageEntity {
    private String xid;
    private String nickname;
    private String role;
    private String time;

    public String getXid() {
        return xid;
    }

    public void setXid(String xid) {
        this.xid = xid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
