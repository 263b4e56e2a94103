/*
 * Persistent account and profile of a person: names, insurer, birth date, contact details, login
 * credentials and four limitation levels held as enum values. JPA maps it to the table named by
 * @Table and reaches every column through the getter and setter pairs, because the key annotations
 * sit on getId. Appointment, Navigation and Tip point here with many-to-one links, so one user can
 * own many of each.
 */
package entities;

import entities.enumeration.HapticLimitation;
import entities.enumeration.HearingLimitation;
import entities.enumeration.MovementLimitation;
import entities.enumeration.VisionLimitation;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

// "user" is a reserved word in PostgreSQL
@Entity
@Table(name = "users")
public class User {
    private int id;
    private String name;
    private String surname;
    private String insuranceCompany;
    private Date dateOfBirth;
    private String phone;
    private String email;
    private String username;
    private String password;
    private MovementLimitation movementLimitation;
    private VisionLimitation visionLimitation;
    private HearingLimitation hearingLimitation;
    private HapticLimitation hapticLimitation;

    /**
     * Generated on persist; an unsaved user has id 0.
     */
    @Id
    @GeneratedValue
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

    public String getInsuranceCompany() {
        return insuranceCompany;
    }

    public void setInsuranceCompany(String insuranceCompany) {
        this.insuranceCompany = insuranceCompany;
    }

    /**
     * DATE drops the time part, so only the calendar day of birth is stored and read back.
     */
    @Temporal(TemporalType.DATE)
    public Date getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(Date dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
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

    public MovementLimitation getMovementLimitation() {
        return movementLimitation;
    }

    public void setMovementLimitation(MovementLimitation movementLimitation) {
        this.movementLimitation = movementLimitation;
    }

    public VisionLimitation getVisionLimitation() {
        return visionLimitation;
    }

    public void setVisionLimitation(VisionLimitation visionLimitation) {
        this.visionLimitation = visionLimitation;
    }

    public HearingLimitation getHearingLimitation() {
        return hearingLimitation;
    }

    public void setHearingLimitation(HearingLimitation hearingLimitation) {
        this.hearingLimitation = hearingLimitation;
    }

    public HapticLimitation getHapticLimitation() {
        return hapticLimitation;
    }

    public void setHapticLimitation(HapticLimitation hapticLimitation) {
        this.hapticLimitation = hapticLimitation;
    }
}
