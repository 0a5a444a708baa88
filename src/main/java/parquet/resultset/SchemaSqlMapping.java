/*
 * Pairs one column label with its java.sql.Types code for value extraction.
 */
package parquet.resultset;

public record SchemaSqlMapping(String sqlColumnName, int sqlType) {
    public String getSqlColumnName() {
        return sqlColumnName;
    }

    public int getSqlType() {
        return sqlType;
    }
}
