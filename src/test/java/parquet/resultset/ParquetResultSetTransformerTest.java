/*
 * Runs a two-row in-memory H2 query through the transformer and copies the returned stream to a
 * file. It then reads that file back with a Parquet reader and checks both the values and what the
 * listener callbacks heard.
 */
package parquet.resultset;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.sql.DriverManager;
import java.util.List;
import org.apache.avro.generic.GenericRecord;
import org.apache.parquet.avro.AvroParquetReader;
import org.apache.parquet.io.LocalInputFile;
import org.junit.Test;

public class ParquetResultSetTransformerTest implements TransformerListener {
    private String heard = "";

    @Test
    public void transformsEveryRowAndTellsListeners() throws Exception {
        var rs = DriverManager.getConnection("jdbc:h2:mem:").createStatement()
                .executeQuery("VALUES (1, 5000000000, X'41', CAST(NULL AS DATE)), (NULL, NULL, NULL, NULL)");
        // The target must not exist yet, since Files.copy refuses to overwrite.
        var file = Files.createTempDirectory(null).resolve("t.parquet");
        try (var in = new ParquetResultSetTransformer().transform(rs, "db", "t", List.of(this))) {
            Files.copy(in, file);
        }
        try (var reader = AvroParquetReader.builder(new LocalInputFile(file)).build()) {
            // The third read returns null once both rows are consumed.
            assertEquals("{\"C1\": 1, \"C2\": 5000000000, \"C3\": \"A\", \"C4\": null} "
                    + "{\"C1\": null, \"C2\": null, \"C3\": null, \"C4\": null} null", reader.read() + " " + reader.read() + " " + reader.read());
        }
        // The schema's full name comes first, then each record's C1 value: 1, then null.
        assertEquals("db.t 1 null", heard);
    }

    public void onSchemaParsed(SchemaResults schema) {
        heard += schema.getParsedSchema().getFullName();
    }

    public void onRecordParsed(GenericRecord record) {
        heard += " " + record.get("C1");
    }
}
