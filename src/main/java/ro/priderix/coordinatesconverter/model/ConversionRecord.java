package ro.priderix.coordinatesconverter.model;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import ro.priderix.coordinatesconverter.enums.CoordinateSystem;

/**
 * Model class for the record of the conversion.
 * Each record contains a set of coordinates that belong to the current type
 * conversion.
 * The relationship between the records and the coordinates is
 * One-To-Many since one conversion can have multiple coordinates.
 */
@DatabaseTable
public class ConversionRecord implements Serializable {
    /**
     * Database id.
     */
    public static final String DATABASE_ID = "id";

    /**
     * Column name of the date and time of the record.
     */
    public static final String DATE_AND_TIME = "dateAndTime";

    /**
     * The database id.
     */
    @DatabaseField(columnName = DATABASE_ID, generatedId = true, useGetSet = true)
    private Long id;

    /**
     * The name of the location.
     */
    @DatabaseField(unique = true)
    private String name;

    /**
     * All the coordinates for the current type conversion.
     */
    @ForeignCollectionField(eager = true)
    private Collection<Coordinate> coordinates;

    /**
     * Stored by enum constant name, so renaming a constant stops rows already saved under the old
     * name from loading.
     */
    @DatabaseField(dataType = DataType.ENUM_STRING)
    private CoordinateSystem fromConversion;

    @DatabaseField(dataType = DataType.ENUM_STRING)
    private CoordinateSystem toConversion;

    /**
     * Kept as text with whole seconds only, so a date read back can differ in milliseconds from
     * the Date that was saved. That difference makes equals and hashCode give other results.
     */
    @DatabaseField(columnName = DATE_AND_TIME, dataType = DataType.DATE_STRING, format = "yyyy-MM-dd HH:mm:ss")
    private Date currentDateAndTime;

    /**
     * Default constructor.
     */
    public ConversionRecord() {
    }

    /**
     * name must be unique in the table. A second record with the same name is rejected when it is
     * inserted.
     */
    public ConversionRecord(String name, List<Coordinate> coordinates, CoordinateSystem fromConversion, CoordinateSystem toConversion) {
        this.name = name;
        this.coordinates = coordinates;
        this.fromConversion = fromConversion;
        this.toConversion = toConversion;
    }

    /**
     * name and currentDateAndTime must be set before comparing, or this throws. The coordinates
     * are not compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ConversionRecord.class != obj.getClass()) {
            return false;
        }

        ConversionRecord record = (ConversionRecord) obj;
        if (!name.equals(record.name)) {
            return false;
        }

        if (!currentDateAndTime.equals(record.currentDateAndTime)) {
            return false;
        }

        if (fromConversion != record.fromConversion) {
            return false;
        }

        return toConversion == record.toConversion;
    }

    public Collection<Coordinate> getCoordinates() {
        return coordinates;
    }

    public Date getCurrentDateAndTime() {
        return currentDateAndTime;
    }

    public CoordinateSystem getFromConversion() {
        return fromConversion;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public CoordinateSystem getToConversion() {
        return toConversion;
    }

    @Override
    public int hashCode() {
        // name, currentDateAndTime and both systems must be non-null here. The coordinates are
        // left out, as in equals, since each of them hashes its record.
        int result = name.hashCode();
        result = 31 * result + currentDateAndTime.hashCode();
        result = 31 * result + fromConversion.hashCode();
        result = 31 * result + toConversion.hashCode();
        return result;
    }

    /**
     * Overload that takes the collection ORMLite builds for the eager foreign field.
     */
    public void setCoordinates(ForeignCollection<Coordinate> coordinates) {
        this.coordinates = coordinates;
    }

    public void setCoordinates(Collection<Coordinate> coordinates) {
        this.coordinates = coordinates;
    }

    public void setCurrentDateAndTime(Date currentDateAndTime) {
        this.currentDateAndTime = currentDateAndTime;
    }

    public void setFromConversion(CoordinateSystem fromConversion) {
        this.fromConversion = fromConversion;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setToConversion(CoordinateSystem toConversion) {
        this.toConversion = toConversion;
    }
}
