package app.toast;

/**
 * The signed-in user as the my-page header shows it: account id, nickname and avatar.
 */
public class UserInfo {
    private final String id;
    private String nickname;
    private final String avatar;

    public UserInfo(String id, String nickname, String avatar) {
        this.id = id;
        this.nickname = nickname;
        this.avatar = avatar;
    }

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname == null ? "" : nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
