/*
 * Turns each row of a JDBC result set into an Avro record and writes them all to a temporary
 * Parquet file, which is handed back as a stream. SchemaResults supplies both the Avro schema and
 * the column order. Listeners hear about the schema once before any row, then about each record
 * after it is written.
 */
package parquet.resultset;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import org.apache.avro.generic.GenericData;
import org.apache.parquet.avro.AvroParquetWriter;
import org.apache.parquet.io.LocalOutputFile;

public class ParquetResultSetTransformer implements ResultSetTransformer {
    public InputStream transform(ResultSet rs, String schemaName, String tableName, List<TransformerListener> listeners) throws IOException, SQLException {
        var schema = new SchemaResults(rs.getMetaData(), schemaName, tableName);
        listeners.forEach(listener -> listener.onSchemaParsed(schema));
        var file = Files.createTempFile(null, null);
        // Only the name is kept, because the Parquet writer creates the file itself and fails if
        // one already exists.
        Files.delete(file);
        try (var writer = AvroParquetWriter.<GenericData.Record>builder(new LocalOutputFile(file)).withSchema(schema.getParsedSchema()).build()) {
            while (rs.next()) {
                var record = new GenericData.Record(schema.getParsedSchema());
                for (var mapping : schema.getMappings()) {
                    record.put(mapping.getSqlColumnName(), ResultSetTransformer.extractResult(mapping, rs));
                }
                writer.write(record);
                listeners.forEach(listener -> listener.onRecordParsed(record));
            }
        }
        // Closing this stream deletes the file, so callers must close it.
        return Files.newInputStream(file, StandardOpenOption.DELETE_ON_CLOSE);
    }
}
