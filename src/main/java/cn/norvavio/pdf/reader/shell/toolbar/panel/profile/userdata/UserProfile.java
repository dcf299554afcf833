/*
 * Holds a user's name, contact, identity and address details plus a list of CustomLabel entries,
 * as a data-binding observable whose fields carry Gson annotations. Every string getter masks its
 * field: while PicCodeChecker.hasValidPicCode() is true it returns "*" instead of the stored
 * value. The check runs on each call, so results follow the current state rather than the state
 * when the value was set. Setters write the raw fields and never call notifyPropertyChanged, so
 * bound views are not told of changes. The label list is handed out and replaced by reference,
 * with no masking.
 */
package cn.norvavio.pdf.reader.shell.toolbar.panel.profile.userdata;

import android.databinding.BaseObservable;

import cn.norvavio.pdf.pay.cache.PicCodeChecker;
import cn.norvavio.pdf.share.common.model.PersistableModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UserProfile extends BaseObservable implements PersistableModel {
    // Returned by the getters in place of the stored values while the profile is masked
    public final String ENCRYPT_PIN = "*";

    @Expose
    @SerializedName("ZipCode")
    private String zipCode;

    @Expose
    @SerializedName("StreetTwo")
    private String streetTwo;

    @Expose
    @SerializedName("StreetOne")
    private String streetOne;

    @Expose
    @SerializedName("State")
    private String state;

    /**
     * Serialized under the key "CountryRegion", although the field and its accessors use the name
     * region.
     */
    @Expose
    @SerializedName("CountryRegion")
    private String region;

    @Expose
    @SerializedName("Position")
    private String position;

    @Expose
    @SerializedName("Department")
    private String department;

    @Expose
    @SerializedName("Company")
    private String company;

    @Expose
    @SerializedName("CellPhone")
    private String cellphone;

    @Expose
    @SerializedName("HomePhone")
    private String homePhone;

    @Expose
    @SerializedName("Email")
    private String email;

    @Expose
    @SerializedName("IDCard")
    private String idCard;

    @Expose
    @SerializedName("Passport")
    private String passport;

    @Expose
    @SerializedName("BirthDate")
    private String birthDate;

    @Expose
    @SerializedName("LastName")
    private String lastName;

    @Expose
    @SerializedName("FirstName")
    private String firstName;

    @Expose
    @SerializedName("MiddleName")
    private String middleName;

    /**
     * This key and the next two start in lower case, unlike the capitalized keys above, so stored
     * JSON must use exactly these spellings.
     */
    @Expose
    @SerializedName("fullName")
    private String fullName;

    @Expose
    @SerializedName("city")
    private String city;

    @Expose
    @SerializedName("customLabels")
    private List<CustomLabel> customLabels;


    /**
     * Starting with an empty list lets setCustomLabels(CustomLabel) append at once without a null
     * check.
     */
    public UserProfile() {
        customLabels = new ArrayList<>();
    }

    /**
     * Same pattern as every string getter below: "*" is returned even when the field is null, so
     * callers never see null while masked.
     */
    public String getBirthDate() {
        return PicCodeChecker.hasValidPicCode() ? ENCRYPT_PIN : birthDate;
    }

    public String getCellphone() {
        return PicCodeChecker.hasValidPicCode() ? ENCRYPT_PIN : cellphone;
    }

    public String getCity() {
        return PicCodeChecker.hasValidPicCode() ? ENCRYPT_PIN : city;
    }

    public String getCompany() {
        return PicCodeChecker.hasValidPicCode() ? ENCRYPT_PIN : company;
    }

    /**
     * Not masked and not copied: changes the caller makes to this list change the profile itself;
     * each CustomLabel masks its own content.
     */
    public List<CustomLabel> getCustomLabels() {
        return  customLabels;
    }

    public String getDepartment() {
        return PicCodeChecker.hasValidPicCode() ? ENCRYPT_PIN : department;
    }

    public String getEmail() {
        return PicCodeChecker.hasValidPicCode() ? ENCRYPT_PIN : email;
    }

    public String getFirstName() {
        return PicCodeChecker.hasValidPicCode() ? ENCRYPT_PIN : firstName;
    }

    public String getFullName() {
        return PicCodeChecker.hasValidPicCode() ? ENCRYPT_PIN : fullName;
    }

    public String getHomePhone() {
        return PicCodeChecker.hasValidPicCode() ? ENCRYPT_PIN : homePhone;
    }

    public String getIdCard() {
        return PicCodeChecker.hasValidPicCode() ? ENCRYPT_PIN : idCard;
    }

    public String getLastName() {
        return PicCodeChecker.hasValidPicCode() ? ENCRYPT_PIN : lastName;
    }

    public String getMiddleName() {
        return PicCodeChecker.hasValidPicCode() ? ENCRYPT_PIN : middleName;
    }

    public String getPassport() {
        return PicCodeChecker.hasValidPicCode() ? ENCRYPT_PIN : passport;
    }

    public String getPosition() {
        return PicCodeChecker.hasValidPicCode() ? ENCRYPT_PIN : position;
    }

    public String getRegion() {
        return PicCodeChecker.hasValidPicCode() ? ENCRYPT_PIN : region;
    }

    public String getState() {
        return PicCodeChecker.hasValidPicCode() ? ENCRYPT_PIN : state;
    }

    public String getStreetOne() {
        return PicCodeChecker.hasValidPicCode() ? ENCRYPT_PIN : streetOne;
    }

    public String getStreetTwo() {
        return PicCodeChecker.hasValidPicCode() ? ENCRYPT_PIN : streetTwo;
    }

    public String getZipCode() {
        return PicCodeChecker.hasValidPicCode() ? ENCRYPT_PIN : zipCode;
    }

    /**
     * Setters store the value as given, including null or empty strings; the masked getters still
     * return "*" for them.
     */
    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    /**
     * This overload appends to the current list instead of replacing it; after
     * setCustomLabels(List) it appends to the caller's list, and after a null list the add throws
     * NullPointerException.
     */
    public void setCustomLabels(CustomLabel label) {
        customLabels.add(label);
    }

    /**
     * Keeps the given list by reference in place of the one made in the constructor.
     */
    public void setCustomLabels(List<CustomLabel> customLabels) {
        this.customLabels = customLabels;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStreetOne(String streetOne) {
        this.streetOne = streetOne;
    }

    public void setStreetTwo(String streetTwo) {
        this.streetTwo = streetTwo;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
