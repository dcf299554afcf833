package cn.norvavio.pdf.share.data.profile;

/**
 * Where the user's form-filling profile is kept.
 */
public interface ProfileStore {

    /** The stored profile; an empty one when nothing was saved yet. */
    UserProfile getProfile();

    void saveProfile(UserProfile profile);
}
