/*
 * Persistent doctor entity that adds a many-to-one link to a Specialization to the fields it
 * inherits from Target.
 */
package entities;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

@Entity
public class Doctor extends Target {
        private Specialization specialization;

        @ManyToOne
        public Specialization getSpecialization() {
            return specialization;
        }

        public void setSpecialization(Specialization specialization) {
            this.specialization = specialization;
        }
}
