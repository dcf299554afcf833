/*
 * Mutable row object for one user's account data. The full constructor and the setters fill it,
 * the paired getters read each field, and a set of alias getters exposes the same fields under
 * other names. getDisplayName is the only method that derives a value, falling back from the
 * nickname to the account name.
 */
package cn.norvavio.pdf.share.database.entity.user;

/**
 * Account details of a signed-in user, one row of the USER_INFO_ITEM table. UserInfoStore keeps
 * the text fields encrypted while they are stored.
 */
public class UserEntity {
    /**
     * Boxed, so it can be null; every other field is a string.
     */
    private Long id;
    private String userid;
    private String account;
    private String nickname;
    private String email;
    private String pic;
    private String sex;
    private String address;
    private String city;
    private String province;
    private String country;
    private String postal;
    private String phoneNumber;
    private String firstname;
    private String lastname;
    private String companyid;
    private String departmentid;
    private String regregion;
    private String regtime;
    private String status;
    private String result;
    private String loginMode;
    private String plus;
    private String uZone;

    /**
     * Leaves every field null.
     */
    public UserEntity() {
    }

    /**
     * Arguments go in field declaration order; all but id are strings, so swapping two of them
     * still compiles and silently stores values in the wrong fields.
     */
    public UserEntity(Long id, String userid, String account, String nickname, String email, String pic, String sex, String address, String city, String province, String country, String postal, String phoneNumber, String firstname, String lastname, String companyid, String departmentid, String regregion, String regtime, String status, String result, String loginMode, String plus, String uZone) {
        this.id = id;
        this.userid = userid;
        this.account = account;
        this.nickname = nickname;
        this.email = email;
        this.pic = pic;
        this.sex = sex;
        this.address = address;
        this.city = city;
        this.province = province;
        this.country = country;
        this.postal = postal;
        this.phoneNumber = phoneNumber;
        this.firstname = firstname;
        this.lastname = lastname;
        this.companyid = companyid;
        this.departmentid = departmentid;
        this.regregion = regregion;
        this.regtime = regtime;
        this.status = status;
        this.result = result;
        this.loginMode = loginMode;
        this.plus = plus;
        this.uZone = uZone;
    }

    /**
     * One plain getter and setter pair per field follows, with no checks and no copying.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPostal() {
        return postal;
    }

    public void setPostal(String postal) {
        this.postal = postal;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getDepartmentid() {
        return departmentid;
    }

    public void setDepartmentid(String departmentid) {
        this.departmentid = departmentid;
    }

    public String getRegregion() {
        return regregion;
    }

    public void setRegregion(String regregion) {
        this.regregion = regregion;
    }

    public String getRegtime() {
        return regtime;
    }

    public void setRegtime(String regtime) {
        this.regtime = regtime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getLoginMode() {
        return loginMode;
    }

    public void setLoginMode(String loginMode) {
        this.loginMode = loginMode;
    }

    public String getPlus() {
        return plus;
    }

    public void setPlus(String plus) {
        this.plus = plus;
    }

    /**
     * Named getUZone, with the Z capitalised, although the field is uZone.
     */
    public String getUZone() {
        return uZone;
    }

    public void setUZone(String uZone) {
        this.uZone = uZone;
    }

    /** The avatar picture's URL. */
    public String getAvatarUrl() {
        // Aliases start here: getAvatarUrl and getUserIcon both return pic, so changing what pic
        // holds changes both.
        return pic;
    }

    public String getUserIcon() {
        return pic;
    }

    /**
     * Differs from getNickname only in case and returns the same field; getUserId matches
     * getUserid in the same way.
     */
    public String getNickName() {
        return nickname;
    }

    public String getUserId() {
        return userid;
    }

    /**
     * getAccountName returns account and getRegion returns regregion; none of the aliases has a
     * setter, so writes go through the original setters.
     */
    public String getAccountName() {
        return account;
    }

    public String getRegion() {
        return regregion;
    }

    /** The nickname, or the account name when there is no nickname. */
    public String getDisplayName() {
        // Empty counts as missing: nickname "" with account "a1" gives "a1", while nickname "Bo"
        // gives "Bo"; when both are null the result is null.
        return nickname == null || nickname.isEmpty() ? account : nickname;
    }

    public String getUserName() {
        // Delegates, so it carries the same nickname-to-account fallback rather than returning the
        // account alone.
        return getDisplayName();
    }
}
