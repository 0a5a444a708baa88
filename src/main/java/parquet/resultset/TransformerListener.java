/*
 * Callbacks for observing a parsed schema and each parsed Avro record.
 */
package parquet.resultset;

import org.apache.avro.generic.GenericRecord;

public interface TransformerListener {
    void onSchemaParsed(SchemaResults schema);

    void onRecordParsed(GenericRecord record);
}
