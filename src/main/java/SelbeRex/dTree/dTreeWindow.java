package SelbeRex.dTree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The program's window: the examples of the data file in a list beside the drawing of the tree,
 * and a button that selects a percentage of the examples.
 */
public class dTreeWindow extends JFrame implements ActionListener {
    public dTreeExampleList exampleList;
    public dTreeCanvas canvas;
    protected JButton selectExamplesButton;

    public dTreeWindow(String fileName) throws IOException {
        super("Decision Tree - " + fileName);
        // The file is read only here. A read error leaves the constructor and main with an
        // IOException.
        exampleList = new dTreeExampleList(fileName);
        // The tree is grown from every example in the file, not from the selected ones.
        canvas = new dTreeCanvas(this, new dTreeGraph(exampleList));

        selectExamplesButton = new JButton("Select Examples...");
        selectExamplesButton.addActionListener(this);
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(selectExamplesButton);

        // Positions are given as BorderLayout constraint strings.
        getContentPane().add("West", new JScrollPane(exampleList));
        getContentPane().add("Center", canvas);
        getContentPane().add("South", buttonPanel);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setSize(1000, 600);
    }

    public void actionPerformed(ActionEvent e) {
        new SelectExamplesDialog(this, exampleList);
    }

    /**
     * Takes the data file's path and shows the window.
     */
    public static void main(String[] args) throws IOException {
        // The data file's path is required as the first argument; with none, args[0] throws.
        new dTreeWindow(args[0]).setVisible(true);
    }
}
