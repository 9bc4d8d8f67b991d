/*
 * Lists primary key constraints as metadata rows. Schemas come from schemaFilter, or every schema
 * when it is empty. Tables come from tableFilter, or else from each schema provider's table list.
 * A row is emitted for each table with at least one primary key column. Provider failures are
 * logged when a logger exists and then skipped, so a failing schema or table simply contributes no
 * rows.
 */
package NorviRix;

import java.util.ArrayList;
import java.util.Iterator;

final class PrimaryKeysQuery extends MetadataQuery
{
    public PrimaryKeysQuery(SchemaList schemas, ColumnInfo[] columns) throws Exception
    {
        super(schemas, columns);
    }

    @Override
    public QueryResult listPrimaryKeys() throws Exception
    {
        ArrayList rows = new ArrayList();
        // The same flag is reused, first for the schema filter and then for the table filter.
        boolean filtered = true;

        if (StringUtil.isEmpty(this.schemaFilter))
        {
            filtered = false;
        }

        SchemaList selected = new SchemaList();

        if (filtered)
        {
            // An unknown schema name leaves selected empty, which gives an empty result.
            SchemaInfo match = this.schemas.find(this.schemaFilter);

            if (match != null)
            {
                selected.items.add(match);
            }
        }
        else
        {
            selected = this.schemas;
        }

        filtered = true;

        if (StringUtil.isEmpty(this.tableFilter))
        {
            filtered = false;
        }

        ArrayList tableNames = new ArrayList();
        Iterator schemaIter = selected.items.iterator();

        while (schemaIter.hasNext())
        {
            SchemaInfo schema = (SchemaInfo) schemaIter.next();
            // The name list is rebuilt per schema, so a table filter is looked up in every
            // selected schema.
            tableNames.clear();

            if (filtered)
            {
                tableNames.add(this.tableFilter);
            }
            else
            {
                TableInfo[] tables = new TableInfo[0];

                try
                {
                    // If the table list can't be fetched, tables stays empty and this schema adds
                    // nothing.
                    tables = schema.provider.getTables(null, null, null);
                }
                catch (Exception tablesError)
                {
                    if (this.logger != null)
                    {
                        this.logger.log(0, this.source, StringUtil.getMessage(tablesError));
                    }
                }

                for (TableInfo table : tables)
                {
                    tableNames.add(table.getName());
                }
            }

            Iterator nameIter = tableNames.iterator();

            while (nameIter.hasNext())
            {
                String tableName = (String) nameIter.next();
                ColumnInfo[] columns = new ColumnInfo[0];

                try
                {
                    // On failure columns stays empty, so hasPrimaryKey stays false and the table
                    // gets no row.
                    columns = schema.provider.getColumns(null, null, tableName);
                }
                catch (Exception columnsError)
                {
                    if (this.logger != null)
                    {
                        this.logger.log(0, this.source, StringUtil.getMessage(columnsError));
                    }
                }

                boolean hasPrimaryKey = false;
                // The loop stops at the first key column, so a table with a composite key still
                // yields exactly one row.
                for (ColumnInfo column : columns)
                {

                    if (column.isPrimaryKey())
                    {
                        hasPrimaryKey = true;
                        break;
                    }
                }

                if (hasPrimaryKey)
                {
                    OptionMap row = OptionMaps.create();
                    row.set("CONSTRAINT_SCHEMA", schema.name);
                    // The constraint name is always the fixed text "PRIMARY", whatever the table.
                    row.set("CONSTRAINT_NAME", "PRIMARY");
                    row.set("CONSTRAINT_TYPE", "PRIMARY KEY");
                    row.set("TABLE_SCHEMA", schema.name);
                    row.set("TABLE_NAME", tableName);
                    rows.add(row);
                }
            }
        }

        // The rows are returned with the query's own column layout and options.
        return new ListResult(this.columns, rows, this.options);
    }
}
