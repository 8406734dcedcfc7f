package SelbeRex.dTree;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

/**
 * Draws the tree from its root: each node a box labelled with its split attribute's name, its leaf
 * value, or "?" while it is neither. A left click on a node splits it, a right click makes it a
 * leaf.
 */
public class dTreeCanvas extends JPanel implements MouseListener {
    public dTreeGraph graph;
    protected dTreeWindow window;
    protected static final int COLUMN = 100, ROW = 70, BOX_HEIGHT = 20;

    public dTreeCanvas(dTreeWindow window, dTreeGraph graph) {
        this.window = window;
        this.graph = graph;
        addMouseListener(this);
    }

    private String label(dTreeNode node) {
        if (node.splitParam >= 0)
            return window.exampleList.parameters[node.splitParam];
        if (node.leafValue != null)
            return node.leafValue;
        return "?";
    }

    /**
     * Places node and its subtree from pixel left on, one column for each leaf, and returns the
     * columns taken.
     */
    private int place(dTreeNode node, int left, int depth) {
        // Children take the columns side by side, each one starting where the previous one's
        // columns end.
        int width = 0;
        for (int i = 0; i < node.children.size(); i++)
            width += place((dTreeNode) node.children.elementAt(i), left + width * COLUMN, depth + 1);
        // A leaf still takes one column, so a node never gets zero width.
        width = Math.max(width, 1);
        // The node is centred over its columns; e.g. left 0 and 3 columns give x = 150.
        node.x = left + width * COLUMN / 2;
        node.y = 10 + depth * ROW;
        return width;
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Centre the tree in the canvas
        int columns = place(graph.root, 0, 0);
        // The second pass places it with a left margin; e.g. a 1000 px canvas and 3 columns give
        // 350. A tree wider than the canvas starts at 0.
        place(graph.root, Math.max(0, getWidth() - columns * COLUMN) / 2, 0);
        draw(g, graph.root);
    }

    private void draw(Graphics g, dTreeNode node) {
        FontMetrics fm = g.getFontMetrics();
        for (int i = 0; i < node.children.size(); i++) {
            dTreeNode child = (dTreeNode) node.children.elementAt(i);
            // Line to each child, labelled with the value that leads there
            g.drawLine(node.x, node.y + BOX_HEIGHT, child.x, child.y);
            // The value is drawn three quarters of the way down the line, near the child.
            g.drawString(child.value, (node.x + 3 * child.x) / 4 - fm.stringWidth(child.value) / 2,
                (node.y + BOX_HEIGHT + 3 * child.y) / 4);
            draw(g, child);
        }
        int w = fm.stringWidth(label(node)) + 10;
        // Boxes are drawn after the lines and values, so clearing blanks whatever passes under the
        // box.
        g.clearRect(node.x - w / 2, node.y, w, BOX_HEIGHT);
        g.drawRect(node.x - w / 2, node.y, w, BOX_HEIGHT);
        g.drawString(label(node), node.x - w / 2 + 5, node.y + BOX_HEIGHT - 5);
    }

    // The node whose box holds the point, or null
    private dTreeNode nodeAt(dTreeNode node, int x, int y) {
        // This hit width has to match the box width in draw, or clicks near a box's edge miss it.
        int w = getFontMetrics(getFont()).stringWidth(label(node)) + 10;
        // The parent's box is tested before any of its children.
        if (Math.abs(x - node.x) <= w / 2 && y >= node.y && y <= node.y + BOX_HEIGHT)
            return node;
        for (int i = 0; i < node.children.size(); i++) {
            dTreeNode found = nodeAt((dTreeNode) node.children.elementAt(i), x, y);
            if (found != null)
                return found;
        }
        return null;
    }

    public void mouseClicked(MouseEvent e) {
        dTreeNode node = nodeAt(graph.root, e.getX(), e.getY());
        if (node == null)
            return;
        // Other buttons open no dialog and only repaint.
        if (e.getButton() == MouseEvent.BUTTON1)
            new SplitDialog(window, node, "Split Node");
        else if (e.getButton() == MouseEvent.BUTTON3)
            new SetLeafDialog(window, node, "Set Leaf");
        // The dialogs return once closed
        repaint();
    }

    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
    public void mousePressed(MouseEvent e) {}
    public void mouseReleased(MouseEvent e) {}
}
