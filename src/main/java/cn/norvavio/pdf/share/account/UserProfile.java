/*
 * Data class that Gson maps to and from JSON. Each field's @SerializedName gives its JSON key.
 * @Expose keeps the field when Gson is set to skip fields without that annotation. The getters and
 * setters only read and write fields, with no checks or conversion.
 */
package cn.norvavio.pdf.share.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import cn.norvavio.pdf.share.network.model.BaseModel;

import java.util.List;

/**
 * Gson also maps any fields declared in BaseModel.
 */
public class UserProfile extends BaseModel {

    /**
     * Every String field here stays null when its key is missing from the JSON.
     */
    @Expose
    @SerializedName("account")
    private String account;

    @Expose
    @SerializedName("address")
    private String address;

    @Expose
    @SerializedName("city")
    private String city;

    /**
     * Gson matches key names exactly, so JSON spelling this key with other casing leaves the field
     * null.
     */
    @Expose
    @SerializedName("companyid")
    private String companyid;

    @Expose
    @SerializedName("country")
    private String country;

    @Expose
    @SerializedName("departmentid")
    private String departmentid;

    @Expose
    @SerializedName("email")
    private String email;

    /**
     * The key is spelled "experid". As a primitive long, a missing key leaves it at 0.
     */
    @Expose
    @SerializedName("experid")
    private long expired;

    @Expose
    @SerializedName("firstname")
    private String firstname;

    /**
     * The JSON key "font_list" fills fontList. A missing key leaves it null, not an empty list.
     */
    @Expose
    @SerializedName("font_list")
    private List<String> fontList;

    @Expose
    @SerializedName("lastname")
    private String lastname;

    /**
     * The JSON key "loginmode" fills the camel-case field loginMode.
     */
    @Expose
    @SerializedName("loginmode")
    private String loginMode;

    @Expose
    @SerializedName("nickname")
    private String nickname;

    /**
     * Primitive long, so a response without "now" leaves it at 0.
     */
    @Expose
    @SerializedName("now")
    private long now;

    /**
     * Unlike most keys here, "phoneNumber" is camel case in the JSON itself.
     */
    @Expose
    @SerializedName("phoneNumber")
    private String phoneNumber;

    @Expose
    @SerializedName("pic")
    private String pic;

    /**
     * A boxed Boolean, so a missing key stays null and can be told apart from false.
     */
    @Expose
    @SerializedName("is_plus")
    private Boolean isPlus;

    @Expose
    @SerializedName("postal")
    private String postal;

    @Expose
    @SerializedName("province")
    private String province;

    @Expose
    @SerializedName("regregion")
    private String regregion;

    @Expose
    @SerializedName("regtime")
    private String regtime;

    @Expose
    @SerializedName("sex")
    private String sex;

    @Expose
    @SerializedName("status")
    private String status;

    /**
     * The JSON key "uzone" fills uZone, whose accessors are named getuZone and setuZone.
     */
    @Expose
    @SerializedName("uzone")
    private String uZone;

    @Expose
    @SerializedName("userid")
    private String userid;

    public String getAccount() {
        return account;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getCompanyid() {
        return companyid;
    }

    public String getCountry() {
        return country;
    }

    public String getDepartmentid() {
        return departmentid;
    }

    public String getEmail() {
        return email;
    }

    public long getExpired() {
        return expired;
    }

    public String getFirstname() {
        return firstname;
    }

    public List<String> getFontList() {
        // Returns the stored list itself, so a caller's changes alter this profile.
        return fontList;
    }

    public String getLastname() {
        return lastname;
    }

    public String getLoginMode() {
        return loginMode;
    }

    public String getNickname() {
        return nickname;
    }

    public long getNow() {
        return now;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPic() {
        return pic;
    }

    /**
     * Returns null when "is_plus" was absent, and unboxing that into a boolean throws
     * NullPointerException.
     */
    public Boolean getPlus() {
        return isPlus;
    }

    public String getPostal() {
        return postal;
    }

    public String getProvince() {
        return province;
    }

    public String getRegregion() {
        return regregion;
    }

    public String getRegtime() {
        return regtime;
    }

    public String getSex() {
        return sex;
    }

    public String getStatus() {
        return status;
    }

    public String getUserid() {
        return userid;
    }

    public String getuZone() {
        return uZone;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDepartmentid(String departmentid) {
        this.departmentid = departmentid;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExpired(long expired) {
        this.expired = expired;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    /**
     * Stores the given list itself without copying it, so the caller's later changes show here
     * too.
     */
    public void setFontList(List<String> fontList) {
        this.fontList = fontList;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setLoginMode(String loginMode) {
        this.loginMode = loginMode;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNow(long now) {
        this.now = now;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    /**
     * Accepts null, which puts the profile back into the unknown state.
     */
    public void setPlus(Boolean plus) {
        isPlus = plus;
    }

    public void setPostal(String postal) {
        this.postal = postal;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRegregion(String regregion) {
        this.regregion = regregion;
    }

    public void setRegtime(String regtime) {
        this.regtime = regtime;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setuZone(String uZone) {
        this.uZone = uZone;
    }
}
