package NorviRix;

import java.util.List;

public abstract class ChainedVisitor implements NodeVisitor
{
    protected final ChainedVisitor next;
    /**
     * May be null; exceptions from accept are then not recorded.
     */
    protected final List<Exception> errors;
    
    protected ChainedVisitor(ChainedVisitor next, List<Exception> errors)
    {
        this.next = next;
        this.errors = errors;
    }

    @Override
    public abstract void accept(DocumentNode node, NodeSet nodeSet, BaseUri baseUri)
            throws Exception;
    
    /**
     * Runs accept on this visitor, collecting a thrown exception, and then
     * the next visitor unless the error policy treats the exception as fatal.
     */
    public void visit(DocumentNode node, NodeSet nodeSet, BaseUri baseUri)
    {
        Exception thrown = null;
        try
        {
            accept(node, nodeSet, baseUri);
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
                next.visit(node, nodeSet, baseUri);
            }
        }
    }
}
