/*
 * Builds an optional-field Avro record schema from JDBC result metadata, named after the table
 * within the schema name's namespace. It also keeps one mapping per column, in column order. The
 * field type is chosen from the column's java.sql.Types code, and optional fields let SQL nulls
 * through.
 */
package parquet.resultset;

import static java.sql.Types.*;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import org.apache.avro.Schema;
import org.apache.avro.SchemaBuilder;

public class SchemaResults {
    private final List<SchemaSqlMapping> mappings = new ArrayList<>();
    private final Schema parsedSchema;

    public SchemaResults(ResultSetMetaData metaData, String schemaName, String tableName) throws SQLException {
        var fields = SchemaBuilder.record(tableName).namespace(schemaName).fields();
        // JDBC columns count from 1, and labels rather than column names become the field names.
        for (int i = 1; i <= metaData.getColumnCount(); i++) {
            String name = metaData.getColumnLabel(i);
            int type = metaData.getColumnType(i);
            mappings.add(new SchemaSqlMapping(name, type));
            fields = switch (type) {
                case INTEGER, SMALLINT, TINYINT, ROWID -> fields.optionalInt(name);
                // Dates and times are declared as longs, so every value put into these fields must
                // be a long.
                case BIGINT, DATE, TIME, TIME_WITH_TIMEZONE, TIMESTAMP, TIMESTAMP_WITH_TIMEZONE -> fields.optionalLong(name);
                case LONGVARBINARY, VARBINARY, BINARY, NULL, DATALINK, OTHER, JAVA_OBJECT, DISTINCT, STRUCT, ARRAY, BLOB,
                        CLOB, REF, NCLOB, REF_CURSOR -> fields.optionalBytes(name);
                case NUMERIC, DECIMAL, DOUBLE -> fields.optionalDouble(name);
                case REAL, FLOAT -> fields.optionalFloat(name);
                case BOOLEAN -> fields.optionalBoolean(name);
                // Any type not listed, such as VARCHAR, becomes a string.
                default -> fields.optionalString(name);
            };
        }
        parsedSchema = fields.endRecord();
    }

    public Schema getParsedSchema() {
        return parsedSchema;
    }

    public List<SchemaSqlMapping> getMappings() {
        return mappings;
    }
}
