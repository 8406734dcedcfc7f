/*
 * Checks node counts, entropy and Gini, and the tree's split and unsplit operations on the weather
 * data, with a new tree built before each test so that no split carries over.
 */
package SelbeRex.dTree;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The rules of dTreeNode and dTreeGraph that the dialogs rest on, on data/weather.csv.
 */
class dTreeGraphTest {
    dTreeGraph graph;

    @BeforeEach
    void load() throws Exception {
        graph = new dTreeGraph(new dTreeExampleList("data/weather.csv"));
    }

    dTreeNode child(dTreeNode node, int i) {
        return (dTreeNode) node.children.elementAt(i);
    }

    @Test
    void pureNodeHasNoEntropyOrGini() {
        graph.split(graph.root, 0);
        dTreeNode overcast = child(graph.root, 1);
        // The overcast child holds only "yes" examples, so p = 1 gives entropy -1·log2 1 = 0 and
        // Gini 1 - 1² = 0.
        assertEquals(0, overcast.entropy, 1e-9);
        assertEquals(0, overcast.gini, 1e-9);
    }

    @Test
    void entropyAndGiniOfASplitAreWeightedByShare() {
        // Outlook: sunny 2 yes 3 no, overcast 4 yes, rainy 3 yes 2 no
        assertEquals(10 / 14.0 * 0.97095, graph.getEntropy(graph.root, 0), 1e-4);
        // Sunny and rainy each hold 5 examples split 2 to 3, so each has entropy 0.97095 and Gini
        // 1 - (0.4² + 0.6²) = 0.48. Overcast adds 0, and the two weights of 5/14 sum to 10/14.
        assertEquals(10 / 14.0 * 0.48, graph.getGini(graph.root, 0), 1e-9);
        // Root entropy 0.9403 minus the weighted 0.6935 leaves a gain of about 0.2467.
        assertEquals(0.2467, graph.root.entropy - graph.getEntropy(graph.root, 0), 1e-4);
    }

    @Test
    void splitGivesAChildForEachValueWithoutTheSplitInput() {
        graph.split(graph.root, 0);
        assertEquals(3, graph.root.children.size());
        assertEquals("rainy", child(graph.root, 2).value);
        assertEquals(5, child(graph.root, 2).examples.size());
        // The split input 0 is removed, so the child keeps inputs 1 to 3 in order.
        assertEquals(new Vector(java.util.List.of(1, 2, 3)), child(graph.root, 2).in_indices);

        graph.split(child(graph.root, 0), 2);
        // The grandchild also drops input 2, and the root's vector is untouched because
        // makeChildren works on a clone.
        assertEquals(new Vector(java.util.List.of(1, 3)), child(child(graph.root, 0), 0).in_indices);
        // The root still offers every input
        assertEquals(4, graph.root.in_indices.size());
    }

    @Test
    void removeSplitNodeTakesTheSubtreeAndLeavesAnUnsplitNode() {
        graph.split(graph.root, 0);
        graph.split(child(graph.root, 0), 2);
        graph.removeSplitNode(graph.root);
        assertEquals(0, graph.root.children.size());
        assertEquals(-1, graph.root.splitParam);

        // removeSplitNode clears only children and splitParam, so leafValue and the examples stay.
        graph.root.setAsLeaf("no");
        graph.removeSplitNode(graph.root);
        assertEquals("no", graph.root.leafValue);
        assertEquals(14, graph.root.examples.size());
    }
}
