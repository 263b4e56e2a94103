/*
 * Flat transfer form of a user for JSON/XML. The birth date is split into three integers, the
 * insurer goes under the name insurance, and the four limitations are plain ints instead of enums.
 * The binder creates it through the empty constructor and fills each property through its setter,
 * matching JSON keys to property names such as day, month, year and mobility.
 */
package entities.datacontract;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class UserContract {
    private int id;
    private String name;
    private String surname;
    private String insurance;
    /**
     * Kept as three independent ints, so an impossible date such as 31 February is not caught
     * here. The test user sends 3, 4 and 1980.
     */
    private int day;
    private int month;
    private int year;
    private String phone;
    private String email;
    private String username;
    private String password;
    /**
     * Level numbers for the four limitations. Being ints, they default to 0 when a body leaves
     * them out, and this class enforces no range.
     */
    private int mobility;
    private int vision;
    private int hearing;
    private int haptic;

    public UserContract() { }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getInsurance() {
        return insurance;
    }

    public void setInsurance(String insurance) {
        this.insurance = insurance;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getMobility() {
        return mobility;
    }

    public void setMobility(int mobility) {
        this.mobility = mobility;
    }

    public int getVision() {
        return vision;
    }

    public void setVision(int vision) {
        this.vision = vision;
    }

    public int getHearing() {
        return hearing;
    }

    public void setHearing(int hearing) {
        this.hearing = hearing;
    }

    public int getHaptic() {
        return haptic;
    }

    public void setHaptic(int haptic) {
        this.haptic = haptic;
    }
}
