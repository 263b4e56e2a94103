/*
 * Persistent examination entity with no fields of its own beyond those inherited from Target.
 */
package entities;

import javax.persistence.Entity;

@Entity
public class Examination extends Target {
}
