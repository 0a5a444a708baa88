/*
 * Defines the contract for turning a JDBC result set into an InputStream and supplies a shared
 * helper that reads one mapped column of the current row. extractResult calls readColumn, which
 * picks a typed getter from the mapping's SQL type code and reads by the mapping's column name.
 * extractResult then turns SQL NULL into null and any date or time value into epoch milliseconds.
 */
package parquet.resultset;

import java.io.IOException;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;
import java.util.List;

public interface ResultSetTransformer {
    InputStream transform(ResultSet rs, String schemaName, String tableName, List<TransformerListener> listeners) throws IOException, SQLException;


    static Object extractResult(SchemaSqlMapping entry, ResultSet rs) throws SQLException {
        Object value = readColumn(entry, rs);
        // wasNull reports on the most recent getter call, so it must run after readColumn; it also
        // turns primitive defaults, such as 0 from getInt, back into null. java.sql Date, Time and
        // Timestamp all extend java.util.Date, so a TIMESTAMP value comes back as a long of epoch
        // milliseconds.
        return rs.wasNull() ? null : value instanceof Date date ? date.getTime() : value;
    }

    private static Object readColumn(SchemaSqlMapping entry, ResultSet rs) throws SQLException {
        // Columns are read by name, not by index; any type code not listed here falls through to
        // getString below.
        switch (entry.getSqlType()) {
            case Types.VARCHAR:
            case Types.LONGVARCHAR:
            case Types.CHAR:
            case Types.SQLXML:
            case Types.NCHAR:
            case Types.NVARCHAR:
            case Types.LONGNVARCHAR:
                return rs.getString(entry.getSqlColumnName());
            case Types.INTEGER:
            case Types.SMALLINT:
            case Types.TINYINT:
            case Types.ROWID:
                return rs.getInt(entry.getSqlColumnName());
            case Types.BIGINT:
                return rs.getLong(entry.getSqlColumnName());
            case Types.LONGVARBINARY:
            case Types.VARBINARY:
            case Types.BINARY:
            case Types.NULL:
            case Types.DATALINK:
            case Types.OTHER:
            case Types.JAVA_OBJECT:
            case Types.DISTINCT:
            case Types.STRUCT:
            case Types.ARRAY:
            case Types.BLOB:
            case Types.CLOB:
            case Types.REF:
            case Types.NCLOB:
            case Types.REF_CURSOR:
                // Binary, large-object, structured and unrecognised kinds are all returned as raw
                // bytes.
                return rs.getBytes(entry.getSqlColumnName());
            case Types.NUMERIC:
            case Types.DECIMAL:
                return rs.getBigDecimal(entry.getSqlColumnName());
            case Types.DOUBLE:
                return rs.getDouble(entry.getSqlColumnName());
            case Types.REAL:
            case Types.FLOAT:
                return rs.getFloat(entry.getSqlColumnName());
            case Types.BOOLEAN:
                return rs.getBoolean(entry.getSqlColumnName());
            case Types.DATE:
                return rs.getDate(entry.getSqlColumnName());
            case Types.TIME:
            case Types.TIME_WITH_TIMEZONE:
                return rs.getTime(entry.getSqlColumnName());
            case Types.TIMESTAMP:
            case Types.TIMESTAMP_WITH_TIMEZONE:
                return rs.getTimestamp(entry.getSqlColumnName());
        }
        return rs.getString(entry.getSqlColumnName());
    }

}
