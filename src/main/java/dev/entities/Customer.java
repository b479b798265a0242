package dev.entities;

/**
 * A customer: the person who asks for a license, and where to reach him.
 */
public class Customer {

    protected String fFirstName;
    protected String fLastName;
    protected String fTitle;
    protected String fCompany;
    protected String fPhone;
    protected String fEmail;
    protected String fAddress;
    protected String fCity;
    protected String fZip;
    protected String fState;
    protected String fCountry;

    /**
     * Gets the first name.
     *
     * @return the first name
     */
    public String getFirstName() {
        return fFirstName;
    }

    /**
     * Sets the first name.
     *
     * @param value the first name
     */
    public void setFirstName(String value) {
        fFirstName = value;
    }

    /**
     * Gets the last name.
     *
     * @return the last name
     */
    public String getLastName() {
        return fLastName;
    }

    /**
     * Sets the last name.
     *
     * @param value the last name
     */
    public void setLastName(String value) {
        fLastName = value;
    }

    /**
     * Gets the title.
     *
     * @return the title
     */
    public String getTitle() {
        return fTitle;
    }

    /**
     * Sets the title.
     *
     * @param value the title
     */
    public void setTitle(String value) {
        fTitle = value;
    }

    /**
     * Gets the company.
     *
     * @return the company
     */
    public String getCompany() {
        return fCompany;
    }

    /**
     * Sets the company.
     *
     * @param value the company
     */
    public void setCompany(String value) {
        fCompany = value;
    }

    /**
     * Gets the phone.
     *
     * @return the phone
     */
    public String getPhone() {
        return fPhone;
    }

    /**
     * Sets the phone.
     *
     * @param value the phone
     */
    public void setPhone(String value) {
        fPhone = value;
    }

    /**
     * Gets the email.
     *
     * @return the email
     */
    public String getEmail() {
        return fEmail;
    }

    /**
     * Sets the email.
     *
     * @param value the email
     */
    public void setEmail(String value) {
        fEmail = value;
    }

    /**
     * Gets the address.
     *
     * @return the address
     */
    public String getAddress() {
        return fAddress;
    }

    /**
     * Sets the address.
     *
     * @param value the address
     */
    public void setAddress(String value) {
        fAddress = value;
    }

    /**
     * Gets the city.
     *
     * @return the city
     */
    public String getCity() {
        return fCity;
    }

    /**
     * Sets the city.
     *
     * @param value the city
     */
    public void setCity(String value) {
        fCity = value;
    }

    /**
     * Gets the zip.
     *
     * @return the zip
     */
    public String getZip() {
        return fZip;
    }

    /**
     * Sets the zip.
     *
     * @param value the zip
     */
    public void setZip(String value) {
        fZip = value;
    }

    /**
     * Gets the state.
     *
     * @return the state
     */
    public String getState() {
        return fState;
    }

    /**
     * Sets the state.
     *
     * @param value the state
     */
    public void setState(String value) {
        fState = value;
    }

    /**
     * Gets the country.
     *
     * @return the country
     */
    public String getCountry() {
        return fCountry;
    }

    /**
     * Sets the country.
     *
     * @param value the country
     */
    public void setCountry(String value) {
        fCountry = value;
    }
}
