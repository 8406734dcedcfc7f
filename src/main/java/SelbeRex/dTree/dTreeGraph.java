package SelbeRex.dTree;

import java.util.Vector;

/**
 * The decision tree, with its root grown from all the examples of the list.
 */
public class dTreeGraph {
    public dTreeNode root;

    public dTreeGraph(dTreeExampleList exampleList) {
        // Output values in order of first appearance
        Vector outValues = new Vector();
        for (int i = 0; i < exampleList.examples.size(); i++) {
            String[] row = (String[]) exampleList.examples.elementAt(i);
            // The output is always the last column of a row.
            if (!outValues.contains(row[row.length - 1]))
                outValues.addElement(row[row.length - 1]);
        }
        // Every input is free at the root
        Vector in_indices = new Vector();
        // The last parameter is the output, so it is never offered as an input.
        for (int i = 0; i < exampleList.parameters.length - 1; i++)
            in_indices.addElement(Integer.valueOf(i));
        root = new dTreeNode(exampleList.examples, outValues, in_indices);
    }

    /**
     * The nodes a split of node on paramIndex would give: one for each value of that input among
     * the node's examples, in order of first appearance.
     */
    private Vector makeChildren(dTreeNode node, int paramIndex) {
        Vector values = new Vector();
        Vector parts = new Vector();
        for (int i = 0; i < node.examples.size(); i++) {
            String[] row = (String[]) node.examples.elementAt(i);
            // Values are compared with equals, so case and spelling must match exactly.
            int k = values.indexOf(row[paramIndex]);
            if (k < 0) {
                k = values.size();
                values.addElement(row[paramIndex]);
                parts.addElement(new Vector());
            }
            ((Vector) parts.elementAt(k)).addElement(row);
        }

        // Each child gets a copy without paramIndex, so the node's own list is unchanged. All the
        // children share this one copy.
        Vector in_indices = (Vector) node.in_indices.clone();
        in_indices.removeElement(Integer.valueOf(paramIndex));
        Vector children = new Vector();
        for (int k = 0; k < values.size(); k++) {
            // Every node shares the data set's outValues, so probs indices mean the same output in
            // every node.
            dTreeNode child = new dTreeNode((Vector) parts.elementAt(k), node.outValues, in_indices);
            child.value = (String) values.elementAt(k);
            children.addElement(child);
        }
        return children;
    }

    /**
     * Entropy left after splitting node on paramIndex: each part's entropy weighted by its share
     * of the node's examples.
     */
    public double getEntropy(dTreeNode node, int paramIndex) {
        return weightedSum(node, paramIndex, false);
    }

    /**
     * Gini index left after splitting node on paramIndex, weighted the same way.
     */
    public double getGini(dTreeNode node, int paramIndex) {
        return weightedSum(node, paramIndex, true);
    }

    private double weightedSum(dTreeNode node, int paramIndex, boolean gini) {
        // The child nodes are built only to be measured; the tree is not changed.
        Vector children = makeChildren(node, paramIndex);
        double sum = 0;
        for (int i = 0; i < children.size(); i++) {
            dTreeNode child = (dTreeNode) children.elementAt(i);
            // E.g. Outlook on weather: 5/14 × 0.971 + 4/14 × 0 + 5/14 × 0 .971 = 0.694. A node
            // with no examples gets no children, so this division never runs for it.
            sum += (gini ? child.gini : child.entropy) * child.examples.size() / node.examples.size();
        }
        return sum;
    }

    public void split(dTreeNode node, int paramIndex) {
        // Any earlier subtree is replaced; leafValue is left as it is.
        node.children = makeChildren(node, paramIndex);
        node.splitParam = paramIndex;
    }

    /**
     * Takes away node's split and the subtree under it. An unsplit node stays as it is.
     */
    public void removeSplitNode(dTreeNode node) {
        // leafValue is kept, so a leaf stays a leaf.
        node.children = new Vector();
        node.splitParam = -1;
    }
}
