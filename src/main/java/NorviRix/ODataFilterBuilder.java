/*
 * Adapts the base filter query builder: serialize sets the ExpandAll option, runs the base
 * serializer and strips a fixed prefix from the result. The build overrides drop criteria that are
 * not plain comparisons, Guid criteria other than equality, and numeric columns of two named
 * tables, by calling skipTerm and returning an empty string. DateTime comparisons get a shifted
 * date and a date-conversion flag unless dates are treated as strings.
 */
package NorviRix;

import java.util.List;

public class ODataFilterBuilder extends FilterQueryBuilder {
    private boolean expandAll = false, dateTimeAsString;

    public void setDateTimeAsString(boolean dateTimeAsString) {
        this.dateTimeAsString = dateTimeAsString;
    }

    public void setExpandAll(boolean expandAll) {
        this.expandAll = expandAll;
    }

    @Override
    public String serialize(SelectStatement select, List<String> args) throws QueryException {
        selectOption("ExpandAll");
        // ExpandAll is true only when expandAll is set and no selected column belongs to a parent
        // entity set.
        setOptionValue(hasExpandableSets(select) && this.expandAll);

        String query = super.serialize(select, args);
        return StringUtil.replace(query, "Orbit.", "");
    }

    @Override protected String buildFilter(Predicate predicate, QueryTranslator.Term left, QueryTranslator.Term right) {
        // Operators outside the comparison set below yield the marker text skipcriteria instead of
        // a filter.
        return isComparison(predicate.getOperator()) ? super.buildFilter(predicate, left, right) : "skipcriteria";
    }

    private boolean isComparison(ComparisonOperator op) {
        switch (op) {
            case EQUAL:
            case NOT_EQUAL:
            case IN:
            case NOT_IN:
            case BIGGER:
            case BIGGER_EQUAL:
            case SMALLER:
            case SMALLER_EQUAL:
                return true;
        }
        return false;
    }

    @Override
    protected String buildColumnFilter(QueryTranslator.Term term, QueryTranslator.Term term2, String dataType, String operator, String literal, String property, Predicate filter) throws QueryException {
        // Guid pseudocolumns are skipped entirely.
        if (isGuidColumn(term.column) && term.kind == ColumnRef.Kind.PSEUDOCOLUMN) {
            skipTerm(term.text);
            return "";
        }
        if (!this.dateTimeAsString && StringUtil.sameText(dataType, "Edm.DateTime")) {
            markClause(QueryPart.Where, QueryFlags.DATE_CONVERSION);
        }
        return super.buildColumnFilter(term, term2, dataType, operator, literal, property, filter);
    }

    @Override
    protected String buildTypedFilter(QueryTranslator.Term term, String op, QueryTranslator.Term value, String type) {
        // Guid columns keep only eq; further down, ne on a DateTime is skipped as well.
        if (isPublishedNumeric(term.column) || (isGuidColumn(term.column) && !op.equals("eq"))) {
            skipTerm(term.text);
            return "";
        }
        if (!this.dateTimeAsString && StringUtil.sameText(type, "Edm.DateTime")) {
            if (op.equals("ne")) {
                skipTerm(term.text);
                return "";
            }
            String converted = convertDate(value.text, op, type, term.column.getName());
            // An empty result from a failed conversion leaves value.text as it was and sets no
            // flag.
            if (!StringUtil.isNullOrEmpty(converted)) {
                value.text = converted;
                markClause(QueryPart.Where, QueryFlags.DATE_CONVERSION);
            }
        }
        return super.buildTypedFilter(term, op, value, type);
    }

    /**
     * Reads the literal between quotes, parses it, shifts it by one day for gt or lt, formats it
     * with the builder's date format and wraps it as a literal of the given type; any parse or
     * format failure returns an empty string.
     */
    private String convertDate(String value, String op, String type, String property) {
        String incorrectDate = "";
        value = extractLiteral(value);
        DateTimeUtil dateTime;
        try {
            dateTime = DateTimeUtil.parse(value, true, false);
        } catch (QueryException e) {
            return incorrectDate;
        }
        adjustOrder(dateTime, op);
        value = dateTime.format(this.getDateFormat());
        try {
            return formatLiteral(value, type, "", property);
        } catch (QueryException e) {
            return incorrectDate;
        }
    }

    private void adjustOrder(DateTimeUtil dtUtil, String op) {
        // gt moves the date one day back and lt one day forward, so a bound on day 10 becomes day
        // 9 or day 11, widening the range.
        if (op.equals("gt")) {
            dtUtil.addDays(-1);
        } else if (op.equals("lt")) {
            dtUtil.addDays(1);
        }
    }

    private String extractLiteral(String load) {
        // Takes the text between the first and last single quote, so x'abc' gives abc.
        int beginIndex = load.indexOf('\'') + 1;
        int endIndex = load.lastIndexOf('\'');
        return load.substring(beginIndex, endIndex);
    }

    private static boolean isGuidColumn(ColumnInfo colInfo) {
        return StringUtil.sameText(colInfo.getProperty("other:internaldatatype"), "Edm.Guid");
    }

    private static boolean isPublishedNumeric(ColumnInfo colInfo) {
        return StringUtil.contains(new String[] { "Edm.Int16", "Edm.Decimal" }, colInfo.getProperty("other:internaldatatype"), true) && StringUtil.containsExact(new String[] { "PublishedProjects", "DraftProjects" }, colInfo.getTableName());
    }

    private boolean hasExpandableSets(SelectStatement select) throws QueryException {
        // With expansion disabled this reports true, so expandAll alone decides the option.
        if (!expandEnabled) {
            return true;
        }
        for (SelectItem column : select.getColumns()) {
            if (!StringUtil.isNullOrEmpty(this.metadata.getColumnInfo(column.getName()).getProperty("other:parententityset"))) {
                return false;
            }
        }
        return true;
    }
}
