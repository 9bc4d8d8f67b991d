/*
 * Rewrites query expression trees by adapting function calls. In the column list, a ROW_NUMBER
 * whose window has neither ordering nor frame becomes an argument-free _ROW_NUMBER_ call, and its
 * partition expressions move into the select's GROUP BY. In the criteria or column clauses,
 * DATABASE, SCHEMA and MYSQL_SYSTEM_VARIABLE calls get the configured database name as an extra
 * argument. Any other node is offered to the listed function rewriters and then handed to the base
 * rewriter.
 */
package NorviRix;

import java.util.ArrayList;

final class DatabaseNameRewriter extends ExpressionRewriter {
    private final String databaseName;
    /**
     * Order matters: rewriteNode applies only the first rewriter whose canRewrite accepts the
     * node.
     */
    private final ArrayList<FunctionRewriter> rewriters;

    public DatabaseNameRewriter(String databaseName) {
        this.rewriters = new ArrayList<>();
        this.databaseName = databaseName;
        this.rewriters.add(new IfNullRewriter());
        this.rewriters.add(new ConcatRewriter());
        this.rewriters.add(new DateFormatRewriter());
        this.rewriters.add(new NowRewriter());
        this.rewriters.add(new CurDateRewriter());
        this.rewriters.add(new CurTimeRewriter());
        this.rewriters.add(new SubstringRewriter());
        this.rewriters.add(new LocateRewriter());
        this.rewriters.add(new TrimRewriter());
        this.rewriters.add(new LengthRewriter());
        this.rewriters.add(new DateAddRewriter());
        this.rewriters.add(new DateSubRewriter());
        this.rewriters.add(new DateDiffRewriter());
        this.rewriters.add(new YearRewriter());
        this.rewriters.add(new MonthRewriter());
        this.rewriters.add(new DayRewriter());
        this.rewriters.add(new IfRewriter());
        this.rewriters.add(new HourRewriter());
        this.rewriters.add(new MinuteRewriter());
        this.rewriters.add(new SecondRewriter());
        this.rewriters.add(new ExtractRewriter());
    }

    @Override
    protected QueryNode rewriteNode(QueryNode expr) throws Exception {
        if ((expr instanceof FunctionCall) && this.clause == ClauseType.COLUMNS && StringUtil.equalsIgnoreCase("ROW_NUMBER", expr.getName())) {
            FunctionCall call = (FunctionCall) expr;
            // A ROW_NUMBER without a window is returned untouched, skipping both the function
            // rewriters and the base rewriter.
            if (call.getWindowSpec() == null) {
                return expr;
            }
            WindowSpec windowSpec = call.getWindowSpec();
            // A ROW_NUMBER window without ordering or frame becomes a plain _ROW_NUMBER_ call.
            if ((windowSpec.getOrderBy() == null || windowSpec.getOrderBy().size() == 0) && windowSpec.getFrame() == null) {
                // Partition expressions are appended to the select's existing GROUP BY list and
                // written back, so rows collapse per partition instead.
                if (windowSpec.getPartitionBy() != null && (this.statement instanceof SelectStatement)) {
                    NodeList partitionByCrits = ((SelectStatement) this.statement).getGroupBy();
                    partitionByCrits.addAll(windowSpec.getPartitionBy());
                    ((SelectStatement) this.statement).setGroupBy(partitionByCrits);
                }
                // The alias is kept when present, otherwise ROW_NUMBER is used as the alias; the
                // new call has no arguments and no window.
                if (call.hasAlias()) {
                    call = new FunctionCall("_ROW_NUMBER_", call.getAlias(), new NodeList(), null);
                } else {
                    call = new FunctionCall("_ROW_NUMBER_", "ROW_NUMBER", new NodeList(), null);
                }
                return call;
            }
        } else if ((expr instanceof FunctionCall) && (this.clause == ClauseType.CRITERIA || this.clause == ClauseType.COLUMNS)) {
            FunctionCall call = (FunctionCall) expr;
            if (StringUtil.equalsIgnoreCase("DATABASE", call.getName()) || StringUtil.equalsIgnoreCase("SCHEMA", call.getName()) || StringUtil.equalsIgnoreCase("MYSQL_SYSTEM_VARIABLE", call.getName())) {
                // Works on a clone so the original call is left as it was; the database name goes
                // on as a trailing string literal.
                FunctionCall copy = call.clone();
                copy.getArguments().add(new Literal(LiteralType.STRING, this.databaseName));
                return copy;
            }
        }
        // At most one function rewriter runs, and its result still goes through super.rewriteNode.
        // ROW_NUMBER calls with ordering or a frame fall through to here too.
        for (FunctionRewriter codeRewriter : this.rewriters) {
            if (codeRewriter.canRewrite(expr)) {
                expr = codeRewriter.rewrite(expr);
                break;
            }
        }
        return super.rewriteNode(expr);
    }

    @Override
    protected Expression rewriteExpression(Expression expr) throws Exception {
        if (expr instanceof FunctionCall) {
            FunctionCall call = (FunctionCall) expr;
            // Each argument is rewritten depth-first and stored back into the same argument list,
            // so nested calls are converted before the base class sees the outer call.
            for (int i = 0; i < call.getArguments().size(); i++) {
                Expression arg = call.getArguments().get(i);
                Expression arg2 = rewriteExpression(arg);
                call.getArguments().set(i, arg2);
            }
        }
        return super.rewriteExpression(expr);
    }
}
