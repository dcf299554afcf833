package cn.norvavio.pdf.share.observer;

/**
 * The signed-in user as announced to observers: account mode, cloud group, nick name, region,
 * user id and avatar. Also kept as JSON by the login session, so the fields are plain.
 */
public class ObserverEvent {
    private String modelEmail;
    private String groupIp;
    private String nickName;
    private String region;
    private String userId;
    private String userIcon;

    public String getModelEmail() {
        return modelEmail;
    }

    public void setModelEmail(String modelEmail) {
        this.modelEmail = modelEmail;
    }

    public String getGroupIp() {
        return groupIp;
    }

    public void setGroupIp(String groupIp) {
        this.groupIp = groupIp;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }
}
