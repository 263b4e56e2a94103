/*
 * Read-only queries against the hospital data, each built with the Hibernate Criteria API. Every
 * method opens its own session, runs one query inside a transaction, commits, and closes the
 * session in a finally block, so the entities it returns are detached. Relations a method
 * join-fetches are loaded before the session closes, ready for Mapper. Lookups of a user id return
 * -1 when nothing matches, and the list queries sort their results for display.
 */
package entities.repository;

import entities.Appointment;
import entities.Doctor;
import entities.Examination;
import entities.Navigation;
import entities.Place;
import entities.Specialization;
import entities.Tip;
import entities.User;
import entities.enumeration.PlaceType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

import org.hibernate.FetchMode;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * Inherits getSession and the generic create, load, update and delete operations from Repository;
 * it adds only queries.
 */
public class HospitalRepository extends Repository {

    public List<User> getAllPersons() {
        Session session = getSession();
        try {
            Transaction tx = session.beginTransaction();
            @SuppressWarnings("unchecked")
            List<User> result = session.createCriteria(User.class).list();
            tx.commit();
            return result;
        } finally {
            session.close();
        }
    }

    /**
     * Returns the matching user's id, or -1 if no user has this username; uniqueResult throws if
     * more than one row matches.
     */
    public int getUserId(String username) {
        Session session = getSession();
        try {
            Transaction tx = session.beginTransaction();
            User user = (User) session.createCriteria(User.class)
                    .add (Restrictions.eq("username", username))
                    .uniqueResult();
            tx.commit();

            int toReturn = -1;
            if(user != null) {
                 toReturn = user.getId();
            }
            return toReturn;
        } finally {
            session.close();
        }
    }

    /**
     * Matches both columns by equality and returns the user id, or -1 when no row matches, so
     * callers must test for -1 rather than null.
     */
    public int verifyUser(String username, String password) {
        Session session = getSession();
        try {
            Transaction tx = session.beginTransaction();
            User user = (User) session.createCriteria(User.class)
                    .add (Restrictions.eq("username", username))
                    .add (Restrictions.eq("password", password))
                    .uniqueResult();
            tx.commit();

            int toReturn = -1;
            if(user != null) {
                toReturn = user.getId();
            }
            return toReturn;
        } finally {
            session.close();
        }
    }

    /**
     * Returns null, not -1, when no user has this phone.
     */
    public User getUserByPhone(String phone) {
        Session session = getSession();
        try {
            Transaction tx = session.beginTransaction();
            User user = (User) session.createCriteria(User.class)
                    .add (Restrictions.eq("phone", phone))
                    .uniqueResult();
            tx.commit();
            return user;
        } finally {
            session.close();
        }
    }

    /**
     * With "spec" the doctors are sorted by specialization name and then by doctor name, both
     * ignoring case. Any other value sorts by doctor name only, and a null type throws
     * NullPointerException at equals.
     */
    public List<Doctor> getAllDoctors(String type) {
        Session session = getSession();
        try {
            Transaction tx = session.beginTransaction();
            List<Doctor> result;
            if(type.equals("spec")) {
                // The alias s joins specialization so the order can reach s.name. The JOIN fetch
                // loads the specialization that Mapper.map(Doctor) reads after the session closes.
                result = session.createCriteria(Doctor.class)
                        .setFetchMode("specialization", FetchMode.JOIN)
                        .createAlias("specialization", "s")
                        .addOrder(Order.asc("s.name").ignoreCase())
                        .addOrder(Order.asc("name").ignoreCase())
                        .list();
            } else {
                result = session.createCriteria(Doctor.class)
                        .setFetchMode("specialization", FetchMode.JOIN)
                        .addOrder(Order.asc("name").ignoreCase())
                        .list();
            }
            tx.commit();
            return result;
        } finally {
            session.close();
        }
    }

    /**
     * Returns null when no specialization has this name.
     */
    public Specialization getSpecializationByName(String name) {
        Session session = getSession();
        try {
            Transaction tx = session.beginTransaction();
            Specialization specialization = (Specialization) session.createCriteria(Specialization.class)
                    .add (Restrictions.eq("name", name))
                    .uniqueResult();

            tx.commit();
            return specialization;

        } finally {
            session.close();
        }
    }

    /**
     * Join-fetches tasks and target so that Mapper.map(Appointment) can read both after the
     * session closes; returns null for an unknown id.
     */
    public Appointment getAppointmentById(int id) {
        Session session = getSession();
        try {
            Transaction tx = session.beginTransaction();
            Appointment result = (Appointment) session.createCriteria(Appointment.class)
                    .setFetchMode("tasks", FetchMode.JOIN)
                    .setFetchMode("target", FetchMode.JOIN)
                    .add(Restrictions.eq("id", id))
                    .uniqueResult();
            tx.commit();
            return result;
        } finally {
            session.close();
        }
    }

    public List<Appointment> getAllAppointmentsByUserId(int id) {
        Session session = getSession();
        try {
            Transaction tx = session.beginTransaction();
            // Passing the rows through a LinkedHashSet drops repeated references to the same
            // appointment while keeping the ascending date order; for example, rows A, A, B become
            // A, B.
            Collection<Appointment> result = new LinkedHashSet<>((List<? extends Appointment>) session
                    .createCriteria(Appointment.class)
                    .setFetchMode("target", FetchMode.JOIN)
                    .add(Restrictions.eq("patient.id", id))
                    .addOrder(Order.asc("dateOfAppointment"))
                    .list());
            tx.commit();
            return new ArrayList<>(result);
        } finally {
            session.close();
        }
    }

    /**
     * Returns every examination sorted by name, ignoring case.
     */
    public List<Examination> getAllExaminations() {
        Session session = getSession();
        try {
            Transaction tx = session.beginTransaction();
            List<Examination> result = session.createCriteria(Examination.class)
                    .addOrder(Order.asc("name").ignoreCase())
                    .list();
            tx.commit();
            return result;
        } finally {
            session.close();
        }
    }

    /**
     * Returns only places of the given type, sorted by name while ignoring case.
     */
    public List<Place> getAllPlaces(PlaceType type) {
        Session session = getSession();
        try {
            Transaction tx = session.beginTransaction();
            List<Place> result = session.createCriteria(Place.class)
                    .add(Restrictions.eq("placeType", type))
                    .addOrder(Order.asc("name").ignoreCase())
                    .list();
            tx.commit();
            return result;
        } finally {
            session.close();
        }
    }

    /**
     * Sorts newest first by created and join-fetches the author, whose name and surname
     * Mapper.map(Tip) reads.
     */
    public List<Tip> getAllTips() {
        Session session = getSession();
        try {
            Transaction tx = session.beginTransaction();
            List<Tip> result = session.createCriteria(Tip.class)
                    .setFetchMode("author", FetchMode.JOIN)
                    .addOrder(Order.desc("created"))
                    .list();
            tx.commit();
            return result;
        } finally {
            session.close();
        }
    }

    /**
     * Removes repeats in the same way as getAllAppointmentsByUserId, but sets no order, so the
     * order is whatever the database returns.
     */
    public List<Navigation> getAllNavigationsByUserId(int id) {
        Session session = getSession();
        try {
            Transaction tx = session.beginTransaction();
            Collection<Navigation> result = new LinkedHashSet<>((List<? extends Navigation>) session
                    .createCriteria(Navigation.class)
                    .setFetchMode("target", FetchMode.JOIN)
                    .add(Restrictions.eq("patient.id", id))
                    .list());
            tx.commit();
            return new ArrayList<>(result);
        } finally {
            session.close();
        }
    }

    /**
     * Finds a user by name, surname and exact birth date and returns the id, or -1 if none
     * matches; more than one match makes uniqueResult throw.
     */
    public int getUserIdByPersonalData(String name, String surname, Date dateOfBirth) {
        Session session = getSession();
        try {
            Transaction tx = session.beginTransaction();
            User user = (User) session.createCriteria(User.class)
                    .add (Restrictions.eq("name", name))
                    .add (Restrictions.eq("surname", surname))
                    .add (Restrictions.eq("dateOfBirth", dateOfBirth))
                    .uniqueResult();
            tx.commit();

            int toReturn = -1;
            if(user != null) {
                toReturn = user.getId();
            }
            return toReturn;
        } finally {
            session.close();
        }
    }
}
