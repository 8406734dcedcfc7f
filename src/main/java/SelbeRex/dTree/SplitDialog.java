/*
 * Shows a modal dialog that lists each candidate attribute of a tree node with its information
 * gain, gain ratio and Gini gain, then splits the node on the attribute the user picks. The
 * candidates come from node.in_indices, the names from the window's example list, and the scores
 * from graph.getEntropy and graph.getGini. The checkboxes share one ButtonGroup, so only one can
 * be chosen, and the Split button stays disabled until an item event arrives. On Split, the
 * position of the chosen box is mapped back through in_indices to a parameter index and passed to
 * graph.split.
 */
package SelbeRex.dTree;

import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.text.DecimalFormat;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class SplitDialog extends JDialog implements ActionListener, ItemListener, WindowListener {
    protected Font font;
    protected dTreeWindow window;
    protected dTreeNode node;
    protected dTreeGraph graph;
    protected DecimalFormat numFormat;
    protected ButtonGroup attributeGroup;
    /**
     * Runs parallel to node.in_indices: box i stands for the attribute at position i of
     * in_indices.
     */
    protected JCheckBox[] attributeCheckbox;
    protected JButton viewExamplesButton;
    protected JButton splitButton;
    protected JButton cancelButton;

    public SplitDialog(dTreeWindow parent, dTreeNode node, String title) {
        super(parent, title, true); // make dialog modal

        // Store objects
        window = parent;
        this.node = node;
        graph = window.canvas.graph;

        //Listen to close window
        addWindowListener(this);

        // Set font
        font = new Font("courier", Font.PLAIN, 12);

        // Set the numeric format
        numFormat = new DecimalFormat("0.00;0.00");

        // Add label
        getContentPane().add("North", new JLabel("Please select an attribute to split on:") );

        // Add attribute choices
        getContentPane().add("Center", makeChoicePanel() );

        // Add buttons
        getContentPane().add("South", makeButtonPanel() );

        pack();
        centerWindow();
        show();  	// display dialog box
    }

    private JPanel makeButtonPanel()
    {
        // Add split and cancel buttons
        cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(this);
        splitButton = new JButton("Split");
        splitButton.addActionListener( this );
        // Stays disabled until itemStateChanged runs, so Split cannot run before an attribute is
        // chosen.
        splitButton.setEnabled(false);
        viewExamplesButton = new JButton("View Mapped Examples");
        viewExamplesButton.addActionListener(this);
        JPanel buttonPanel = new JPanel();
        buttonPanel.add( splitButton );
        buttonPanel.add( cancelButton );
        return buttonPanel;
    }

    private JPanel makeChoicePanel()
    {
        // Add graphics interface to set parameters
        GridLayout layout = new GridLayout();
        JPanel choicePanel = new JPanel();
        int paramIndex;
        double entropy;

        // Grouping makes the checkboxes act like radio buttons, so selecting one clears the
        // others.
        attributeGroup = new ButtonGroup();


        attributeCheckbox = new JCheckBox[node.in_indices.size()];
        //Add column labels
        choicePanel.add(new JLabel("Attribute Name",SwingConstants.CENTER));
        choicePanel.add(new JLabel("Information Gain",SwingConstants.CENTER));
        choicePanel.add(new JLabel("Gain Ratio",SwingConstants.CENTER));
        choicePanel.add(new JLabel("Gini",SwingConstants.CENTER));

        for( int i = 0; i < node.in_indices.size(); i++) {
            //Get name
            paramIndex = ((Number) node.in_indices.elementAt(i)).intValue();
            attributeCheckbox[i] = new JCheckBox( window.exampleList.parameters[paramIndex] , false);
            attributeCheckbox[i].addItemListener(this);
            attributeGroup.add( attributeCheckbox[i] );
            choicePanel.add( attributeCheckbox[i] );

            //Get information gain
            entropy = graph.getEntropy(node, paramIndex);
            // Information gain is the node's entropy minus the entropy after splitting on this
            // attribute, for example 1.00 - 0.40 = 0.60.
            choicePanel.add(new JLabel(numFormat.format(node.entropy - entropy), SwingConstants.CENTER));

            //Get ratio
            double entropyGainRatio = (node.entropy - graph.getEntropy(node, paramIndex))/node.numInValues(paramIndex);
            choicePanel.add(new JLabel(numFormat.format(entropyGainRatio), SwingConstants.CENTER));

            //Get GINI
            double giniGain = (node.gini - graph.getGini(node, paramIndex))/node.numInValues(paramIndex);
            choicePanel.add(new JLabel(numFormat.format(giniGain), SwingConstants.CENTER));
        }
        layout.setColumns(4);
        // Gives one header row plus one row per attribute, each with four columns.
        layout.setRows(node.in_indices.size() + 1);
        layout.setHgap( 10 );
        choicePanel.setLayout(layout);
        return choicePanel;
    }

    /**
     * Any item event enables Split, including a deselection. Clicking a box in a ButtonGroup does
     * not clear it, so one box stays selected once any is chosen.
     */
    public void itemStateChanged(ItemEvent e) {
        //split button is enabled when user selects an attribute from list
        splitButton.setEnabled(true);
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("Cancel")) {
            // Cancel only disposes, and the Split test below then does not match.
            dispose();
        }

        if (e.getActionCommand().equals("Split")) {
            int checkboxIndex = -1;
            // Finds the selected box and keeps its position, not the parameter index. The position
            // is converted through in_indices below.
            for( int i = 0; i < attributeCheckbox.length ; i++) {
                //Find the attribute selected
                if( attributeCheckbox[i].isSelected()) {
                    checkboxIndex = i;
                    break;
                }
            }
            //Run the split
            graph.split(node, ((Number)node.in_indices.elementAt(checkboxIndex)).intValue());
            dispose();
            return;
        }
    }


    /**
     * Centres over the parent using the size pack() gave the dialog, which is why the constructor
     * calls pack() first.
     */
    private void centerWindow() {
        Container parent = getParent();
        int midX = (parent.getLocationOnScreen()).x + parent.getSize().width / 2;
        int midY = (parent.getLocationOnScreen()).y + parent.getSize().height /2;
        setLocation(midX - getSize().width / 2, midY - getSize().height /2);
    }

    public void windowActivated(WindowEvent e) {}
    public void windowClosed(WindowEvent e) {}
    /**
     * The close box acts like Cancel.
     */
    public void windowClosing(WindowEvent e) {
        dispose();
    }
    public void windowDeactivated(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
    public void windowIconified(WindowEvent e) {}
    public void windowOpened(WindowEvent e) {}
}
