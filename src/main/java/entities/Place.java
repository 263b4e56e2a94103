/*
 * Persistent place entity that extends Target with a PlaceType, which HospitalRepository filters
 * on and Mapper sends as an int code.
 */
package entities;

import entities.enumeration.PlaceType;

import javax.persistence.Entity;

@Entity
public class Place extends Target {

    private PlaceType placeType;

    public PlaceType getPlaceType() {
        return placeType;
    }

    public void setPlaceType(PlaceType type) {
        placeType = type;
    }
}
