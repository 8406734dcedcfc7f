package SelbeRex.dTree;

import java.util.Vector;

/**
 * One node of the decision tree, holding the examples that reach it, their output value counts,
 * entropy and Gini index.
 */
public class dTreeNode {
    public Vector examples;       // String[] rows, the output in the last column
    public Vector outValues;      // output values of the whole data set
    public double[] probs;        // probs[i] counts the examples with output outValues[i]
    public double entropy;
    public double gini;
    public Vector in_indices;     // Integer indices of the inputs not yet split on
    public Vector children = new Vector();
    public int splitParam = -1;   // input split on, -1 while unsplit
    public String value;          // value of the parent's split that leads here
    public String leafValue;      // value predicted as a leaf, null otherwise
    public int x, y;              // centre top of the node's box, set by the canvas

    public dTreeNode(Vector examples, Vector outValues, Vector in_indices) {
        this.examples = examples;
        this.outValues = outValues;
        this.in_indices = in_indices;

        // Count each output value
        probs = new double[outValues.size()];
        for (int i = 0; i < examples.size(); i++) {
            String[] row = (String[]) examples.elementAt(i);
            // Every row's output must be in outValues, or indexOf gives -1 and the array index
            // throws.
            probs[outValues.indexOf(row[row.length - 1])]++;
        }

        // Entropy and gini from the output proportions
        for (int i = 0; i < probs.length; i++) {
            double p = probs[i] / examples.size();
            // A value that never occurs is skipped, since Math.log(0) is negative infinity and 0 ×
            // that is NaN.
            if (p > 0)
                entropy -= p * Math.log(p) / Math.log(2);
            gini -= p * p;
        }
        // Gini is 1 − Σp²; e.g. 9/14 and 5/14 give 1 − 0.413 − 0.128 = 0.459.
        gini += 1;
    }

    /**
     * Counts the distinct values that input has among this node's examples.
     */
    public int numInValues(int paramIndex) {
        Vector values = new Vector();
        for (int i = 0; i < examples.size(); i++) {
            String v = ((String[]) examples.elementAt(i))[paramIndex];
            if (!values.contains(v))
                values.addElement(v);
        }
        return values.size();
    }

    public void setAsLeaf(String value) {
        leafValue = value;
    }
}
