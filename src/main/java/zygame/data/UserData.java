package zygame.data;

import zygame.utils.SharedObject;

/** The logged-in user; stored so that a later start finds it again. */
public class UserData {
    public static UserData userData;
    public String avatar;
    public String nickName;
    public String openid;

    /** Makes data the current user and stores it; null clears both. */
    public static void init(UserData data) {
        userData = data;
        SharedObject.setString("__avatar", data == null ? null : data.avatar);
        SharedObject.setString("__nickName", data == null ? null : data.nickName);
        SharedObject.setString("__openid", data == null ? null : data.openid);
    }
}
