/*
 * Holds one converted point as text: the input x and y, the output x and y, an optional zone for
 * each side, and the record it belongs to, all stored as columns of its own table through ORMLite.
 * The foreign location field is the many side of the record's coordinate collection. Equality and
 * hashing cover every value field plus the owning record. This does not loop back, because the
 * record's own equals and hashCode leave its coordinates out.
 */
package ro.priderix.coordinatesconverter.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Model class for coordinate.
 * Contains two points, one for the input and the other one for output.
 */
@DatabaseTable
public class Coordinate implements Serializable {

    /**
     * Database id.
     */
    @DatabaseField(generatedId = true, useGetSet = true)
    private Long id;

    /**
     * x input parameter.
     */
    @DatabaseField
    private String xIn;

    /**
     * y input parameter.
     */
    @DatabaseField
    private String yIn;

    /**
     * x output parameter.
     */
    @DatabaseField
    private String xOut;

    /**
     * y output parameter.
     */
    @DatabaseField
    private String yOut;

    /**
     * Zone of the input point.
     */
    @DatabaseField
    private String zoneIn;

    /**
     * Zone of the output point.
     */
    @DatabaseField
    private String zoneOut;

    /**
     * The record this coordinate belongs to.
     * Therefore, the relationship is Many-to-One.
     */
    @DatabaseField(foreign = true)
    private ConversionRecord location;

    /**
     * No-argument constructor that ORMLite needs to create instances when it reads rows; the
     * library fills the fields afterwards.
     */
    public Coordinate() {
    }

    /**
     * Sets only the input point, so equals and hashCode need xOut, yOut and location set before
     * they are used.
     */
    public Coordinate(String x, String y) {
        xIn = x;
        yIn = y;
    }

    public Coordinate(Long id, String y, String x) {
        this.id = id;
        xIn = x;
        yIn = y;
    }

    public Coordinate(String xIn, String yIn, String x, String y) {
        this.xIn = xIn;
        this.yIn = yIn;
        xOut = x;
        yOut = y;
    }

    /**
     * Each Double is stored through String.valueOf, so 1.5 becomes "1.5" and a null argument
     * becomes the text "null", not a null column.
     */
    public Coordinate(Double xIn, Double yIn, Double x, Double y) {
        this.xIn = String.valueOf(xIn);
        this.yIn = String.valueOf(yIn);
        xOut = String.valueOf(x);
        yOut = String.valueOf(y);
    }

    public Coordinate(Long id, String xIn, String yIn, String x, String y) {
        this.id = id;
        this.xIn = xIn;
        this.yIn = yIn;
        xOut = x;
        yOut = y;
    }

    public Coordinate(String xIn, String yIn, String x, String y, String zoneIn, String zoneOut) {
        this.xIn = xIn;
        this.yIn = yIn;
        xOut = x;
        yOut = y;
        this.zoneIn = zoneIn;
        this.zoneOut = zoneOut;
    }

    /**
     * Zones go through the same conversion, so a zone of 35.0 is stored as "35.0", not "35".
     */
    public Coordinate(Double xIn, Double yIn, Double x, Double y, Double zoneIn, Double zoneOut) {
        this.xIn = String.valueOf(xIn);
        this.yIn = String.valueOf(yIn);
        xOut = String.valueOf(x);
        yOut = String.valueOf(y);
        this.zoneIn = String.valueOf(zoneIn);
        this.zoneOut = String.valueOf(zoneOut);
    }

    public Coordinate(Long id, String xIn, String yIn, String x, String y, String zoneIn, String zoneOut) {
        this.id = id;
        this.xIn = xIn;
        this.yIn = yIn;
        xOut = x;
        yOut = y;
        this.zoneIn = zoneIn;
        this.zoneOut = zoneOut;
    }

    /**
     * Input point with its zone only; the output coordinates and zoneOut stay null.
     */
    public Coordinate(String xIn, String yIn, String zoneIn) {
        this.xIn = xIn;
        this.yIn = yIn;
        this.zoneIn = zoneIn;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact class rather than using instanceof, so a subclass instance never
        // equals a Coordinate.
        if (obj == null || Coordinate.class != obj.getClass()) {
            return false;
        }

        Coordinate coordinate = (Coordinate) obj;
        // xIn, yIn, xOut and yOut are compared without null checks, so all four must be set on
        // this object; the zones are the only fields allowed to be null here.
        if (!xIn.equals(coordinate.xIn)) {
            return false;
        }

        if (!yIn.equals(coordinate.yIn)) {
            return false;
        }

        if (!xOut.equals(coordinate.xOut)) {
            return false;
        }

        if (!yOut.equals(coordinate.yOut)) {
            return false;
        }

        // Null-aware: two null zones count as equal, but a null zone against a set one does not.
        if (zoneIn != null ? !zoneIn.equals(coordinate.zoneIn) : coordinate.zoneIn != null) {
            return false;
        }
        if (zoneOut != null ? !zoneOut.equals(coordinate.zoneOut) : coordinate.zoneOut != null) {
            return false;
        }

        // The owning records are compared by name, time and both systems; neither equals looks at
        // ids, so two unsaved copies with the same fields match.
        return location.equals(coordinate.location);
    }

    public Long getId() {
        return id;
    }

    public ConversionRecord getLocation() {
        return location;
    }

    public String getZoneIn() {
        return zoneIn;
    }

    public String getZoneOut() {
        return zoneOut;
    }

    public String getxIn() {
        return xIn;
    }

    public String getxOut() {
        return xOut;
    }

    public String getyIn() {
        return yIn;
    }

    public String getyOut() {
        return yOut;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, with 0 for a null zone, so equal coordinates get equal
        // hashes; changing a field while the object sits in a hash set or map moves it to another
        // bucket.
        int result = xIn.hashCode();
        result = 31 * result + yIn.hashCode();
        result = 31 * result + xOut.hashCode();
        result = 31 * result + yOut.hashCode();
        result = 31 * result + (zoneIn != null ? zoneIn.hashCode() : 0);
        result = 31 * result + (zoneOut != null ? zoneOut.hashCode() : 0);
        result = 31 * result + location.hashCode();
        return result;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * For this foreign field ORMLite stores only the record's id in the coordinate row.
     */
    public void setLocation(ConversionRecord location) {
        this.location = location;
    }

    public void setZoneIn(String zoneIn) {
        this.zoneIn = zoneIn;
    }

    public void setZoneOut(String zoneOut) {
        this.zoneOut = zoneOut;
    }

    public void setxIn(String xIn) {
        this.xIn = xIn;
    }

    public void setxOut(String xOut) {
        this.xOut = xOut;
    }

    public void setyIn(String yIn) {
        this.yIn = yIn;
    }

    public void setyOut(String yOut) {
        this.yOut = yOut;
    }
}
