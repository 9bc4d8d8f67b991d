package NorviRix;

import java.util.List;

public abstract class ChainedVisitor implements NodeVisitor
{
    protected final ChainedVisitor next;
    /**
     * May be null; exceptions from visit2 are then not recorded.
     */
    protected final List<Exception> errors;
    
    protected ChainedVisitor(ChainedVisitor next, List<Exception> errors)
    {
        this.next = next;
        this.errors = errors;
    }

    @Override
    public abstract void visit2(Statement st, SchemaProvider schema, VisitContext context)
            throws Exception;
    
    /**
     * Runs visit2 on this visitor, collecting a thrown exception, and then
     * the next visitor unless the error policy treats the exception as fatal.
     */
    public void visit(Statement st, SchemaProvider schema, VisitContext context)
    {
        Exception thrown = null;
        try
        {
            visit2(st, schema, context);
        }
        catch (Exception e)
        {
            thrown = e;
            if (errors != null)
            {
                errors.add(e);
            }
            // This return still runs the finally block, so the next visitor runs after a collected
            // error unless ErrorPolicy.isFatal says otherwise. visit never rethrows the exception.
            return;
        }
        finally
        {
            if (next != null && !ErrorPolicy.isFatal(thrown))
            {
                next.visit(st, schema, context);
            }
        }
    }
}
