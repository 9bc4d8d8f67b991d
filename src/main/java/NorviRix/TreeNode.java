package NorviRix;

import java.util.Vector;

/**
 * A named node in a tree with a parent, children and attributes.
 * 
 * @exclude
 */
class TreeNode
{
    private String _name = ""; //$NON-NLS-1$
    private Vector                  _attributes = new Vector();
    private TreeNode                _parent = null;
    /**
     * getChildren returns this Vector itself, so a caller's changes affect this node.
     */
    private Vector<TreeNode>      _children = new Vector<TreeNode>();
    private boolean                 _stopAdding = false;

    public TreeNode()
    {
    }

    public String getName()
    {
        return _name;
    }

    public void setName(String value)
    {
        _name = value;
    }

    public TreeNode getParent()
    {
        return _parent;
    }

    public void setParent(TreeNode value)
    {
        _parent = value;
    }

    public Vector<TreeNode> getChildren()
    {
        return _children;
    }

    /**
     * Adds a child. A node that has a parent and is still open becomes closed
     * when the new child's name differs from the name of its last child.
     * The child is added in any case.
     * @param value
     * 
     */
    public void addChild(TreeNode value)
    {
        // Only a node with a parent that is still open can become closed.
        if ((_parent != null) && (!_stopAdding))
        {
            int numChildren = this.getChildren().size();
            // With children a, a, adding b closes this node; adding another a would not.
            if ( (numChildren > 0) &&  (!this.getChildren().get(numChildren - 1).getName().equals(value.getName())))
            {
                // A child with a different name from the last one closes this node.
                setClosed(true);
            }
        }
        
        _children.add(value);
    }

    public Vector getAttributes()
    {
        return _attributes;
    }
    
    public void setClosed(boolean value)
    {
        _stopAdding = value;
    }
    
    public boolean isClosed()
    {
        return _stopAdding;
    }
    
    /**
     * Detaches this node from its parent and drops its children; the name, attributes and closed
     * state are kept.
     */
    public void reset()
    {
        _parent = null;
        _children.clear();        
    }
}
