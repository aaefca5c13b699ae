/*
 * Stores conversion records and their coordinates in a SQLite database named "converter.db" at
 * schema version 1, through ORMLite. Each ConversionRecord row owns Coordinate rows that point
 * back to it via setLocation. Saving creates the record first and then adds its coordinates, while
 * updating edits the record and reconciles its coordinate rows. DAOs are created lazily and cached
 * in fields, and close clears the record DAO caches so the next call builds new ones. Several
 * query methods catch SQLException, print it, and return null, an empty list or nothing.
 */
package ro.priderix.coordinatesconverter.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ro.priderix.coordinatesconverter.enums.CoordinateSystem;
import ro.priderix.coordinatesconverter.model.Coordinate;
import ro.priderix.coordinatesconverter.model.ConversionRecord;

public class ConversionStorage extends OrmLiteSqliteOpenHelper {

    /**
     * Checked-exception DAO, used only by getConversionById.
     */
    private Dao<ConversionRecord, Long> conversionDao = null;
    /**
     * Runtime-exception DAO behind most record methods; ORMLite wraps SQL failures from it in
     * RuntimeException.
     */
    private RuntimeExceptionDao<ConversionRecord, Long> conversionRuntimeDao = null;
    private RuntimeExceptionDao<Coordinate, Long> coordinateRuntimeDao = null;

    public ConversionStorage(Context context) {
        super(context, "converter.db", null, 1);
    }

    /**
     * Deletes rows whose id equals the given one. A SQLException is only printed, so the caller
     * cannot tell a failure from success.
     */
    public void deleteConversion(Long id) {
		RuntimeExceptionDao<ConversionRecord, Long> recordDao = getConversionRuntimeDao();
		try {
            DeleteBuilder<ConversionRecord, Long> builder = recordDao.deleteBuilder();
            builder.where().eq("id", id);
            recordDao.delete(builder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

    public List<ConversionRecord> getAllConversions() {
		RuntimeExceptionDao<ConversionRecord, Long> recordDao = getConversionRuntimeDao();
        return recordDao.queryForAll();
    }

    @Override
    public void close() {
        // After the helper closes, the cached record DAOs are dropped so later calls create fresh
        // ones.
        super.close();
        conversionDao = null;
        conversionRuntimeDao = null;
    }

    /**
     * Orders by the "dateAndTime" column: isDescending true becomes ascending false, so the newest
     * comes first. When the query throws, the result is an empty list, not null, because the list
     * is made before the query runs.
     */
    public List<ConversionRecord> getConversionsSorted(boolean isDescending) {
		RuntimeExceptionDao<ConversionRecord, Long> recordDao = getConversionRuntimeDao();
		QueryBuilder<ConversionRecord, Long> builder = recordDao.queryBuilder();
		builder.orderBy("dateAndTime", !isDescending);// ORMLite takes "ascending"
		List<ConversionRecord> records = null;
		try {
			records = new ArrayList<>();
			records.addAll(recordDao.query(builder.prepare()));
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return records;
	}

    public RuntimeExceptionDao<Coordinate, Long> getCoordinateDao() {
        if (coordinateRuntimeDao == null) {
            coordinateRuntimeDao = getRuntimeExceptionDao(Coordinate.class);
        }
        return coordinateRuntimeDao;
    }

    public Dao<ConversionRecord, Long> getConversionDao() throws SQLException {
        if (conversionDao == null) {
            conversionDao = getDao(ConversionRecord.class);
        }

        return conversionDao;
    }

    public ConversionRecord getLastConversion() {
		RuntimeExceptionDao<ConversionRecord, Long> recordDao = getConversionRuntimeDao();
		QueryBuilder<ConversionRecord, Long> builder = recordDao.queryBuilder();
		builder.limit(1L);
		// Descending id order with limit 1 yields the record with the largest id. The result is
		// null for an empty table or a failed query.
		builder.orderBy("id", false);// direction
		ConversionRecord conversion = null;
		try {
			List<ConversionRecord> records = new ArrayList<>();
			records.addAll(recordDao.query(builder.prepare()));
			if (records.size() != 0){
                conversion = records.get(0);
            }
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return conversion;
	}

    /**
     * Returns the matching rows as a list, empty when none match, or null when a SQLException is
     * thrown.
     */
    public List<ConversionRecord> getConversionById(Long conversionId) {
        List<ConversionRecord> conversions = null;
        try {
            QueryBuilder<ConversionRecord, Long> builder = getConversionDao().queryBuilder();
            builder.where().eq("id", conversionId);
            PreparedQuery<ConversionRecord> preparedQuery = builder.prepare();
            conversions = getConversionDao().query(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return conversions;
    }

    public RuntimeExceptionDao<ConversionRecord, Long> getConversionRuntimeDao() {
        if (conversionRuntimeDao == null) {
            conversionRuntimeDao = getRuntimeExceptionDao(ConversionRecord.class);
        }

        return conversionRuntimeDao;
    }

    public void saveConversion(String conversionName, Date currentDateAndTime, List<Coordinate> coordinates,
                               CoordinateSystem fromCoordinateSystem,
                               CoordinateSystem toCoordinateSystem) {
        RuntimeExceptionDao<ConversionRecord, Long> recordDao = getConversionRuntimeDao();
        // Coordinates added to this collection are written to the database as they are added, so
        // the record must already exist with its id; that is why create runs before the loop.
        ForeignCollection<Coordinate> recordCoordinates = recordDao.getEmptyForeignCollection("coordinates");

        ConversionRecord newConversion = new ConversionRecord();
        newConversion.setName(conversionName);
        newConversion.setCurrentDateAndTime(currentDateAndTime);
        newConversion.setFromConversion(fromCoordinateSystem);
        newConversion.setToConversion(toCoordinateSystem);
        recordDao.create(newConversion);

        for (Coordinate coordinate : coordinates) {
            // Points each coordinate at the saved record before insertion so its foreign reference
            // holds the record's id.
            coordinate.setLocation(newConversion);
            recordCoordinates.add(coordinate);
        }
    }

	public void updateConversion(Long id, String conversionName, Date currentDateAndTime, List<Coordinate> coordinates,
			CoordinateSystem fromCoordinateSystem, CoordinateSystem toCoordinateSystem) {
		RuntimeExceptionDao<ConversionRecord, Long> recordDao = getConversionRuntimeDao();
		RuntimeExceptionDao<Coordinate, Long> coordDao = getCoordinateDao();
		// queryForId returns null for an unknown id, and the next line would then throw, so the id
		// must belong to a stored record.
		ConversionRecord dbRecord = recordDao.queryForId(id);

		dbRecord.setName(conversionName);
		dbRecord.setCurrentDateAndTime(currentDateAndTime);
		dbRecord.setFromConversion(fromCoordinateSystem);
		dbRecord.setToConversion(toCoordinateSystem);

		recordDao.update(dbRecord);

        // Remove stored coordinates that are no longer part of the conversion
        for (Coordinate coord : dbRecord.getCoordinates()) {
            // Membership is judged by Coordinate.equals. With stored A, B, C and a new list A, C,
            // D, only B is deleted here. createOrUpdate then writes A, C and D, updating rows
            // whose id already exists and inserting the rest.
            if (!coordinates.contains(coord)) {
				coordDao.delete(coord);
			}
		}
		for (Coordinate coordinate : coordinates) {
			coordinate.setLocation(dbRecord);
			coordDao.createOrUpdate(coordinate);
		}
	}

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // The record table is created before the coordinate table that refers to it. A failure
            // is rethrown as a RuntimeException rather than swallowed.
            TableUtils.createTable(connectionSource, ConversionRecord.class);
            TableUtils.createTable(connectionSource, Coordinate.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}
