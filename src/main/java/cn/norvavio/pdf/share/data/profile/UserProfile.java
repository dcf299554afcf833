/*
 * Plain holder for profile fields, stored as JSON by ProfileStoreImpl; every field is a free-form
 * string with no validation or format.
 */
package cn.norvavio.pdf.share.data.profile;

/**
 * The personal details the user keeps for filling forms. Fields never set are null.
 */
public class UserProfile {
    /**
     * Kept separately from the first, middle and last names; nothing here derives one from the
     * others, so callers must set each one they need.
     */
    private String fullName;
    private String firstName;
    private String middleName;
    private String lastName;
    /**
     * Stored as text, with no date format enforced.
     */
    private String birthDate;
    /**
     * Address lines one and two; city, state, postalCode and country follow as separate fields.
     */
    private String street1;
    private String street2;
    private String city;
    private String state;
    private String postalCode;
    private String country;
    private String email;
    private String phone;
    /**
     * Independent of phone; either, both or neither may be set.
     */
    private String cellphone;
    /**
     * Held like every other field; nothing here uses it to identify the profile.
     */
    private String id;
    private String passport;

    /**
     * Getters return the stored value as is, null when never set; setters accept any string,
     * including null and empty.
     */
    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getStreet1() {
        return street1;
    }

    public void setStreet1(String street1) {
        this.street1 = street1;
    }

    public String getStreet2() {
        return street2;
    }

    public void setStreet2(String street2) {
        this.street2 = street2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }
}
