package entities.repository;

import java.io.Serializable;

import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.Configuration;
import org.hibernate.service.ServiceRegistry;
import org.hibernate.service.ServiceRegistryBuilder;

/**
 * Abstract base class defining methods for managing data (persisting, loading, updating and deleting).
 */
public abstract class Repository {
    /**
     * Built once, when the class is first loaded, from the Hibernate configuration on the
     * classpath. Any failure becomes ExceptionInInitializerError, and the class cannot be used
     * afterwards.
     */
    private static final SessionFactory sessionFactory;

    static {
        try {
            Configuration configuration = new Configuration();
            configuration.configure();
            ServiceRegistry serviceRegistry = new ServiceRegistryBuilder().applySettings(
                    configuration.getProperties()).buildServiceRegistry();
            sessionFactory = configuration.buildSessionFactory(serviceRegistry);
        } catch (Throwable ex) {
            throw new ExceptionInInitializerError(ex);
        }
    }

    /**
     * Opens a new session on each call; the caller must close it.
     */
    public Session getSession() throws HibernateException {
        return sessionFactory.openSession();
    }

    /**
     * @param type the entity type to find
     * @param id the entity identifier
     * @return the entity, or null if there is none
     * @throws entities.repository.DataException in case the lookup fails
     */
    @SuppressWarnings("unchecked")
    public <T> T findById(Class<T> type, Serializable id) throws DataException {
        Session session = getSession();
        try {
            // Returns null when no row has this id; this runs without a transaction.
            return (T) session.get(type, id);
        } catch (Exception ex) {
            throw new DataException(String.format("Find by id failed for type %s", type.getName()), ex);
        } finally {
            session.close();
        }
    }

    /**
     * @param type the entity type to load
     * @param id the entity identifier
     * @return the entity
     * @throws entities.repository.DataException in case the load operation fails
     */
    @SuppressWarnings("unchecked")
    public <T> T load(Class<T> type, Serializable id) throws DataException {
        Session session = getSession();
        try {
            T result = (T) session.load(type, id);
            // load may return an uninitialized proxy. Initializing it before the session closes
            // forces the database read, so a missing row fails here as DataException rather than
            // at a later access.
            Hibernate.initialize(result);
            return result;
        } catch (Exception ex) {
            throw new DataException(String.format("Load failed for type %s", type.getName()), ex);
        } finally {
            session.close();
        }
    }

    /**
     * @param instance the instance to persist
     * @return the id of the created entity
     * @throws entities.repository.DataException in case something went wrong doing the persist operation
     */
    public Serializable create(Object instance) throws DataException {
        Session session = getSession();
        try {
            Transaction tx = session.beginTransaction();
            // Returns the identifier assigned on save.
            Serializable result = session.save(instance);
            tx.commit();
            return result;
        } catch (Exception ex) {
            throw new DataException(String.format("Create failed for type %s", instance.getClass().getName()), ex);
        } finally {
            session.close();
        }
    }

    /**
     * @param instance the instance to delete
     * @throws entities.repository.DataException in case something went wrong doing the delete operation
     */
    public void delete(Object instance) throws DataException {
        Session session = getSession();
        try {
            Transaction tx = session.beginTransaction();
            // The instance may be detached; this new session takes it over for the delete.
            session.delete(instance);
            tx.commit();
        } catch (Exception ex) {
            throw new DataException(String.format("Delete failed for type %s", instance.getClass().getName()), ex);
        } finally {
            session.close();
        }
    }

    /**
     * @param instance the instance to update
     * @throws entities.repository.DataException in case something went wrong doing the update operation
     */
    public void update(Object instance) throws DataException {
        Session session = getSession();
        try {
            Transaction tx = session.beginTransaction();
            // Reattaches a detached instance to this session and writes its state on commit.
            session.update(instance);
            tx.commit();
        } catch (Exception ex) {
            throw new DataException(String.format("Update failed for type %s", instance.getClass().getName()), ex);
        } finally {
            session.close();
        }
    }
}
